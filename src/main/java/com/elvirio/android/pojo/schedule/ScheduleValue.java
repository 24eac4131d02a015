/*
 * Public-field tree of nested static classes: each DataMapBean holds CclistBean items, each of
 * those holds CcValueBean items, and each of those holds MdvalueBean records with the same four
 * string fields as DriverInformation.
 */
package com.elvirio.android.pojo.schedule;

import java.util.List;

public class ScheduleValue {

	public String qsname;
	public String result;
	public String msg;
	public List<DataMapBean> dataMap;
	public List<?> workList;

	public static class DataMapBean {

		public String ppname;
		public List<CclistBean> cclist;

		public static class CclistBean {

			public String ccname;
			public List<CcValueBean> ccValue;

			public static class CcValueBean {

				public String mdname;
				public List<MdvalueBean> mdvalue;

				public static class MdvalueBean {

					public String qaph;
					public String qano;
					public String qaname;
					public String qaid;
				}
			}
		}
	}
}
