/*
 * Stand-in server (see FakeServer): the Me tab — today's figures, the personal data sheet,
 * certificates, monthly work data, the wallet (balance, bill, withdrawals), order history and
 * detail, feedback and the password change.
 */
package com.elvirio.android.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

class MeApi extends Api {

    static final int PAGE_SIZE = 10;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    void register(FakeServer s) {
        s.on("GET /m/tmore/ordernum", this::orderNum);
        s.on("GET /m/perdata/driverInfoPersonData", this::personData);
        s.on("GET /m/perdata/driverInfoPersonData/2", this::certificates);
        s.on("POST /m/perdata/driverInfoPersonData", this::updateCertificates);
        s.on("GET /m/viewWorkHours/info", this::workMonth);
        s.on("GET /m/cashout/driverbalance", this::balance);
        s.on("POST /m/cashout/driverbalance", this::bills);
        s.on("GET /m/cashout/drivercashout", this::cashOut);
        s.on("POST /m/cashout/drivercashout", this::cashOuts);
        s.on("GET /m/order/month", r -> history(r, 4, "serviceEndTime"));
        s.on("GET /m/order/historyCancel", r -> history(r, 5, "cancelTime"));
        s.on("GET /m/order/detail", this::orderDetail);
        s.on("POST /m/perdata/driverInfoFeedback", this::feedback);
        s.on("POST /m/setting/pwd", this::changePassword);
    }

    // ------------------------------------------------------------------ profile and figures

    /** Today's figures: orders finished today, punctual share, average delivery minutes; orders in hand. */
    private JsonObject orderNum(Req r) {
        JsonObject d = driver(r);
        if (d == null) {
            return fail("司机不存在");
        }
        String today = LocalDate.now().toString();
        List<JsonObject> done = orders(r.server, imei(r), o -> num(o, "orderTaskStatus", -1) == 4
                && str(o, "serviceEndTime").startsWith(today));
        int current = orders(r.server, imei(r), o -> {
            int st = num(o, "orderTaskStatus", -1);
            return st >= 1 && st <= 3;
        }).size();
        JsonObject data = new JsonObject();
        data.addProperty("driverId", str(d, "driverId"));
        data.addProperty("history", done.size());
        data.addProperty("current", current);
        data.addProperty("percentOfPunctualOrder", percent(punctual(done), done.size()));
        data.addProperty("peisongTime", averageMinutes(done));
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /** The personal data sheet: one list of labels and one of values, in the server's field order. */
    private JsonObject personData(Req r) {
        JsonObject d = driver(r);
        if (d == null) {
            return fail("司机不存在");
        }
        String imei = imei(r);
        JsonObject profile = find(r.server, "driverProfiles", "imei", imei);
        JsonObject cert = find(r.server, "certificates", "imei", imei);
        JsonObject wallet = find(r.server, "wallets", "imei", imei);
        JsonObject store = find(r.server, "stores", "id", str(d, "customerId"));
        String[][] rows = {
                {"姓名", str(d, "name")},
                {"岗位", str(d, "quarterName")},
                {"所属门店", str(store, "name")},
                {"工号", str(d, "driverNo")},
                {"手机号", str(d, "cellPhone")},
                {"所属公司", str(d, "companyName")},
                {"入职日期", str(profile, "entryDate")},
                {"合同到期日", str(profile, "contractEndDate")},
                {"身份证有效期", str(cert, "idCardNumberDate")},
                {"健康证有效期", str(cert, "healthcertificateEndDate")},
                {"户籍类型", str(profile, "residenceType")},
                {"银行卡号", str(wallet, "bankCard")},
                {"紧急联系人", str(profile, "emergentUserName")},
                {"紧急联系电话", str(profile, "emergentUserPhone")},
                {"开户银行", str(wallet, "bankName")},
        };
        JsonArray keys = new JsonArray();
        JsonArray values = new JsonArray();
        for (String[] row : rows) {
            keys.add(row[0]);
            values.add(row[1]);
        }
        JsonObject info = new JsonObject();
        JsonArray titles = new JsonArray();
        titles.add("个人资料");
        info.add("titleNameArray", titles);
        JsonArray keyArray = new JsonArray();
        keyArray.add(keys);
        info.add("dataKeyArray", keyArray);
        JsonArray valueArray = new JsonArray();
        valueArray.add(values);
        info.add("dataValueArray", valueArray);
        JsonArray infos = new JsonArray();
        infos.add(info);
        JsonObject out = ok();
        out.add("infos", infos);
        return out;
    }

    private static final String[] CERT_KEYS = {"idCard", "idCardBack", "healthcertificate",
            "idCardPositiveDriver", "idCardNegativeDriver", "healthcertificateDriver",
            "idCardPositiveDriverStatus", "idCardNegativeDriverStatus", "healthcertificateDriverStatus",
            "idCardNumberDate", "healthcertificateEndDate", "licensePlateNo", "frameNo"};

    /** The approved certificate images, the uploads under review with their status, expiry dates, vehicle. */
    private JsonObject certificates(Req r) {
        if (driver(r) == null) {
            return fail("司机不存在");
        }
        JsonObject cert = certificate(r.server, imei(r));
        JsonObject data = new JsonObject();
        for (String key : CERT_KEYS) {
            data.addProperty(key, str(cert, key));
        }
        JsonObject out = ok();
        out.add("data", data);
        return out;
    }

    /**
     * Takes new images (base64 JPEG, "" = unchanged) for review — each becomes the side's pending
     * upload with status 1 — and the plate and frame numbers.
     */
    private JsonObject updateCertificates(Req r) {
        JsonObject d = driver(r);
        if (d == null) {
            return fail("司机不存在");
        }
        String imei = imei(r);
        String[][] sides = {
                {"idCardPositive", "idCardPositiveDriver", "idcard_front"},
                {"idCardNegative", "idCardNegativeDriver", "idcard_back"},
                {"heathCardPositive", "healthcertificateDriver", "health"},
        };
        byte[][] images = new byte[sides.length][];
        for (int i = 0; i < sides.length; i++) {
            String b64 = r.param(sides[i][0]);
            if (b64.isEmpty()) {
                continue;
            }
            try {
                images[i] = Base64.getMimeDecoder().decode(b64);
            } catch (IllegalArgumentException e) {
                return fail("图片格式错误");
            }
            // A JPEG starts with FF D8.
            if (images[i].length < 2 || (images[i][0] & 0xff) != 0xff || (images[i][1] & 0xff) != 0xd8) {
                return fail("图片格式错误");
            }
        }
        JsonObject cert = certificate(r.server, imei);
        for (int i = 0; i < sides.length; i++) {
            if (images[i] != null) {
                String path = "upload/" + str(d, "driverId") + "/" + sides[i][2] + "_" + System.nanoTime() + ".jpg";
                cert.addProperty(sides[i][1], path);
                cert.addProperty(sides[i][1] + "Status", "1");
                cert.addProperty(sides[i][1] + "Size", images[i].length);
            }
        }
        cert.addProperty("licensePlateNo", r.param("licensePlateNo"));
        cert.addProperty("frameNo", r.param("frameNo"));
        return ok();
    }

    private static JsonObject certificate(FakeServer s, String imei) {
        JsonObject cert = find(s, "certificates", "imei", imei);
        if (cert == null) {
            cert = new JsonObject();
            cert.addProperty("imei", imei);
            for (String side : new String[]{"idCardPositiveDriver", "idCardNegativeDriver", "healthcertificateDriver"}) {
                cert.addProperty(side + "Status", "3");
            }
            s.array("certificates").add(cert);
        }
        return cert;
    }

    /** The month's finished orders, punctuality, kilometres, delivery minutes, income and work hours. */
    private JsonObject workMonth(Req r) {
        if (driver(r) == null) {
            return fail("司机不存在");
        }
        String month = r.param("date");
        if (!month.matches("\\d{4}-\\d{2}")) {
            return fail("日期格式错误");
        }
        String imei = imei(r);
        List<JsonObject> done = orders(r.server, imei, o -> num(o, "orderTaskStatus", -1) == 4
                && str(o, "serviceEndTime").startsWith(month));
        int punctual = punctual(done);
        int metres = 0;
        BigDecimal income = BigDecimal.ZERO;
        for (JsonObject o : done) {
            metres += num(o, "driveringKilometerNumber", 0);
            income = income.add(money(str(o, "reservedMoney")));
        }
        BigDecimal hours = BigDecimal.ZERO;
        for (JsonElement e : r.server.array("workHours")) {
            JsonObject w = e.getAsJsonObject();
            if (imei.equals(str(w, "imei")) && str(w, "date").startsWith(month)) {
                hours = hours.add(money(str(w, "hours")));
            }
        }
        JsonObject out = ok();
        out.addProperty("currMonthOrders", done.size());
        out.addProperty("driverWorkHours", hours.stripTrailingZeros().toPlainString());
        out.addProperty("percentOfPunctualOrder", percent(punctual, done.size()));
        out.addProperty("kilometerNumber", BigDecimal.valueOf(metres).divide(BigDecimal.valueOf(1000), 1, RoundingMode.HALF_UP).toPlainString());
        out.addProperty("peisongTime", averageMinutes(done));
        out.addProperty("OfPunctualOrderNum", punctual);
        out.addProperty("timeoutOrders", done.size() - punctual);
        out.addProperty("reservedMoney", income.setScale(2, RoundingMode.HALF_UP).toPlainString());
        return out;
    }

    // ------------------------------------------------------------------ wallet

    private JsonObject balance(Req r) {
        JsonObject w = wallet(r);
        if (w == null) {
            return fail("未开通钱包");
        }
        JsonObject out = ok();
        out.addProperty("balance", money(str(w, "balance")).setScale(2, RoundingMode.HALF_UP).toPlainString());
        out.addProperty("bankCard", str(w, "bankCard"));
        out.addProperty("bankName", str(w, "bankName"));
        return out;
    }

    /** The bill: entries dated within startDate..endDate, of the type (all, 1 income, 2 expense), paged. */
    private JsonObject bills(Req r) {
        if (wallet(r) == null) {
            return fail("未开通钱包");
        }
        String imei = imei(r);
        String start = r.param("startDate");
        String end = r.param("endDate");
        String type = r.param("type");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.server.array("bills")) {
            JsonObject b = e.getAsJsonObject();
            String day = str(b, "endTime").length() >= 10 ? str(b, "endTime").substring(0, 10) : "";
            if (imei.equals(str(b, "imei")) && day.compareTo(start) >= 0 && day.compareTo(end) <= 0
                    && ("all".equals(type) || type.isEmpty() || type.equals(str(b, "moneyType")))) {
                list.add(b);
            }
        }
        list.sort(Comparator.comparing((JsonObject b) -> str(b, "endTime")).reversed());
        JsonArray page = new JsonArray();
        for (JsonObject b : page(list, r)) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"dataNo", "endTime", "money", "moneyType"}) {
                copy(b, key, row);
            }
            page.add(row);
        }
        JsonObject out = ok();
        out.addProperty("totalPage", totalPages(list.size()));
        out.add("dataList", page);
        return out;
    }

    /** A withdrawal: refused above the balance; otherwise the balance drops and a record (status 1) and an expense appear. */
    private JsonObject cashOut(Req r) {
        JsonObject d = driver(r);
        JsonObject w = wallet(r);
        if (d == null || w == null) {
            return fail("未开通钱包");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.param("applyMoney").trim());
        } catch (NumberFormatException e) {
            return fail("提现金额有误");
        }
        BigDecimal balance = money(str(w, "balance"));
        if (amount.signum() <= 0) {
            return fail("提现金额有误");
        }
        if (amount.compareTo(balance) > 0) {
            return fail("超过可提现额度");
        }
        String now = LocalDateTime.now().format(TIME);
        String amountText = amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
        w.addProperty("balance", balance.subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
        JsonArray records = r.server.array("cashouts");
        String cashNo = "TX" + now.replaceAll("\\D", "") + (records.size() + 1);
        JsonObject c = new JsonObject();
        c.addProperty("tid", String.valueOf(9000 + records.size() + 1));
        c.addProperty("imei", imei(r));
        c.addProperty("cashNo", cashNo);
        c.addProperty("applyMoney", amountText);
        c.addProperty("applyStatus", "1");
        c.addProperty("applyTime", now);
        c.addProperty("successTime", "");
        c.addProperty("type", 0);
        c.addProperty("fee", "0.00");
        c.addProperty("memoInfo", "");
        c.addProperty("operateTime", now);
        c.addProperty("operateName", str(d, "name"));
        c.addProperty("brandName", str(w, "bankName"));
        c.addProperty("subbranchName", str(w, "subbranchName"));
        c.addProperty("bandCardNumber", str(w, "bankCard"));
        c.addProperty("idCardNumber", str(w, "idCardNumber"));
        c.addProperty("driverId", str(d, "driverId"));
        c.addProperty("driverName", str(d, "name"));
        JsonArray flow = new JsonArray();
        JsonObject step = new JsonObject();
        step.addProperty("applyStatus", "1");
        step.addProperty("operateTime", now);
        flow.add(step);
        c.add("cashFlowList", flow);
        records.add(c);
        JsonObject bill = new JsonObject();
        bill.addProperty("imei", imei(r));
        bill.addProperty("dataNo", cashNo);
        bill.addProperty("endTime", now);
        bill.addProperty("money", amountText);
        bill.addProperty("moneyType", "2");
        r.server.array("bills").add(bill);
        JsonObject out = ok();
        out.addProperty("msg", "提现申请已提交");
        return out;
    }

    /** The driver's withdrawals, newest first, paged. */
    private JsonObject cashOuts(Req r) {
        if (wallet(r) == null) {
            return fail("未开通钱包");
        }
        String imei = imei(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.server.array("cashouts")) {
            if (imei.equals(str(e.getAsJsonObject(), "imei"))) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparing((JsonObject c) -> str(c, "applyTime")).reversed());
        JsonArray page = new JsonArray();
        for (JsonObject c : page(list, r)) {
            JsonObject row = c.deepCopy();
            row.remove("imei");
            page.add(row);
        }
        JsonObject out = ok();
        out.addProperty("totalPage", totalPages(list.size()));
        out.add("dataList", page);
        return out;
    }

    private static JsonObject wallet(Req r) {
        return driver(r) == null ? null : find(r.server, "wallets", "imei", imei(r));
    }

    // ------------------------------------------------------------------ order history

    /**
     * The driver's orders in the status (4 finished, 5 cancelled) whose time field falls on the
     * day startDate, paged; "more" when a later page exists.
     */
    private JsonObject history(Req r, int status, String timeKey) {
        JsonObject d = driver(r);
        if (d == null) {
            return fail("司机不存在");
        }
        String day = r.param("startDate");
        List<JsonObject> list = orders(r.server, imei(r), o -> num(o, "orderTaskStatus", -1) == status
                && !day.isEmpty() && str(o, timeKey).startsWith(day));
        list.sort(Comparator.comparing((JsonObject o) -> str(o, timeKey)).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject o : page(list, r)) {
            JsonObject row = new JsonObject();
            row.addProperty("id", str(o, "orderId"));
            row.addProperty("no", str(o, "orderNo"));
            row.addProperty("startTime", str(o, "serviceStartTime"));
            row.addProperty("realMoney", str(o, "realMoney"));
            row.addProperty("status", num(o, "orderTaskStatus", 0));
            row.addProperty("reservedTime", str(o, "reservedTime"));
            row.addProperty("reservedPlace", str(o, "reservedPlace"));
            row.addProperty("targetAddress", str(o, "targetAddress"));
            row.addProperty("hasOrderPicture", false);
            row.addProperty("driverDeductScale", "");
            row.addProperty("createTime", str(o, "createTime"));
            row.addProperty("orderStatus", status == 4 && !onTime(o) ? "0" : "1");
            row.addProperty("memoInfo", str(o, "memoInfo"));
            row.addProperty("isAppointment", str(o, "isAppointment"));
            row.addProperty("serviceEndTime", str(o, "serviceEndTime"));
            row.addProperty("reservedMoney", str(o, "reservedMoney"));
            rows.add(row);
        }
        boolean more = pageNo(r) < totalPages(list.size());
        JsonObject out = ok();
        out.addProperty("more", more);
        out.addProperty("isNext", more);
        out.addProperty("fullTimeWork", str(d, "fullTimeWork").isEmpty() ? "1" : str(d, "fullTimeWork"));
        out.add("orders", rows);
        return out;
    }

    /** One of the driver's orders as a flat order object (no "result"), with the minutes it took. */
    private JsonObject orderDetail(Req r) {
        String imei = imei(r);
        JsonObject o = find(r.server, "orders", "orderId", r.param("orderId"));
        if (driver(r) == null || o == null || !imei.equals(str(o, "driverImei"))) {
            return fail("订单不存在");
        }
        JsonObject out = o.deepCopy();
        out.remove("offeredTo");
        long minutes = minutes(o);
        out.addProperty("countTime", minutes < 0 ? "" : String.valueOf(minutes));
        out.addProperty("sendUserName", str(o, "customerName"));
        out.addProperty("operateTime", str(o, "createTime"));
        return out;
    }

    // ------------------------------------------------------------------ feedback and password

    /** Keeps a feedback (help centre question or feedback with type and images) from a known driver. */
    private JsonObject feedback(Req r) {
        JsonObject d = find(r.server, "drivers", "driverId", r.param("driverId"));
        if (d == null) {
            return fail("司机不存在");
        }
        String content = r.param("contentFeedback");
        if (content.trim().isEmpty()) {
            return fail("反馈内容不能为空");
        }
        JsonObject f = new JsonObject();
        f.addProperty("driverId", str(d, "driverId"));
        f.addProperty("imei", str(d, "imei"));
        f.addProperty("contentFeedback", content);
        f.addProperty("feedbackType", r.param("feedbackType"));
        JsonArray images = new JsonArray();
        for (int i = 1; i <= 6; i++) {
            String b64 = r.param("img" + i);
            if (!b64.isEmpty()) {
                try {
                    images.add(Base64.getMimeDecoder().decode(b64).length);
                } catch (IllegalArgumentException e) {
                    return fail("图片格式错误");
                }
            }
        }
        f.add("imageSizes", images);
        f.addProperty("time", LocalDateTime.now().format(TIME));
        r.server.array("feedbacks").add(f);
        JsonObject out = ok();
        out.addProperty("msg", "，感谢您的反馈");
        return out;
    }

    /** r: 1 changed, 3 refused (wrong old password or an empty new one); msg alone for an unknown driver. */
    private JsonObject changePassword(Req r) {
        JsonObject account = driver(r) == null ? null : find(r.server, "accounts", "imei", imei(r));
        JsonObject out = new JsonObject();
        if (account == null) {
            out.addProperty("msg", "司机不存在");
            return out;
        }
        if (!str(account, "password").equals(r.param("oldp")) || r.param("newp").isEmpty()) {
            out.addProperty("r", "3");
            return out;
        }
        account.addProperty("password", r.param("newp"));
        out.addProperty("r", "1");
        return out;
    }

    // ------------------------------------------------------------------ helpers

    private static List<JsonObject> orders(FakeServer s, String imei, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (imei.equals(str(o, "driverImei")) && test.test(o)) {
                list.add(o);
            }
        }
        return list;
    }

    /** Delivered by the time promised to the receiver (receiveTimeAppointment, else reservedTime). */
    static boolean onTime(JsonObject o) {
        String promised = str(o, "receiveTimeAppointment").isEmpty() ? str(o, "reservedTime") : str(o, "receiveTimeAppointment");
        return promised.isEmpty() || str(o, "serviceEndTime").compareTo(promised) <= 0;
    }

    private static int punctual(List<JsonObject> done) {
        int n = 0;
        for (JsonObject o : done) {
            if (onTime(o)) {
                n++;
            }
        }
        return n;
    }

    private static String percent(int part, int whole) {
        return whole == 0 ? "0" : String.valueOf(Math.round(part * 100.0 / whole));
    }

    /** Minutes from serviceStartTime to serviceEndTime, -1 when either is missing. */
    private static long minutes(JsonObject o) {
        try {
            return Duration.between(LocalDateTime.parse(str(o, "serviceStartTime"), TIME),
                    LocalDateTime.parse(str(o, "serviceEndTime"), TIME)).toMinutes();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The average delivery minutes of the orders, one decimal; 0 when there are none. */
    private static double averageMinutes(List<JsonObject> done) {
        long sum = 0;
        int n = 0;
        for (JsonObject o : done) {
            long m = minutes(o);
            if (m >= 0) {
                sum += m;
                n++;
            }
        }
        return n == 0 ? 0 : BigDecimal.valueOf(sum).divide(BigDecimal.valueOf(n), 1, RoundingMode.HALF_UP).doubleValue();
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static int totalPages(int n) {
        return (n + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    /** The request's pageNo, 1-based, 1 when absent or not a number. */
    private static int pageNo(Req r) {
        try {
            return Math.max(1, Integer.parseInt(r.param("pageNo").trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** The page the request's pageNo names. */
    private static List<JsonObject> page(List<JsonObject> list, Req r) {
        int from = Math.min(list.size(), (pageNo(r) - 1) * PAGE_SIZE);
        return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }
}
