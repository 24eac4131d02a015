package com.elvirio.android.pojo;

import java.util.List;

/**
 * One equipment requisition note, read by Gson from an entry of "data.info" of GET
 * /m/material/info, so the field names are the JSON keys. The status values are primitive ints, so
 * a missing key reads as 0.
 */
public class EquipListBean {

	private String tid;
	// 申请单号
	private String noteNo;
	/**
	 * 0 pending review, 1 approved, 2 rejected, 3 done, 4 cancelled.
	 */
	private int noteStatus;
	/**
	 * 0 buy, 1 borrow.
	 */
	private int requestType;
	/**
	 * 1 once a return was requested for a borrowed note, else 0.
	 */
	private int alreadyRequestBack;
	/**
	 * Materials on this note; null when the key is absent.
	 */
	private List<InfosBean> infos;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getNoteNo() {
		return noteNo;
	}

	public void setNoteNo(String noteNo) {
		this.noteNo = noteNo;
	}

	public int getNoteStatus() {
		return noteStatus;
	}

	public void setNoteStatus(int noteStatus) {
		this.noteStatus = noteStatus;
	}

	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public int getAlreadyRequestBack() {
		return alreadyRequestBack;
	}

	public void setAlreadyRequestBack(int alreadyRequestBack) {
		this.alreadyRequestBack = alreadyRequestBack;
	}

	/**
	 * May return null rather than an empty list, so check it before iterating.
	 */
	public List<InfosBean> getInfos() {
		return infos;
	}

	public void setInfos(List<InfosBean> infos) {
		this.infos = infos;
	}

	/**
	 * One material line of a note; all values are text, as they are passed on to Material setters.
	 */
	public static class InfosBean {
		/**
		 * The quantity is text. Parse it before doing arithmetic, since it may be empty or not a
		 * number.
		 */
		private String num;
		private String materialName;
		private String materialStandard;
		private String materialPhotoAddress;

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getMaterialName() {
			return materialName;
		}

		public void setMaterialName(String materialName) {
			this.materialName = materialName;
		}

		public String getMaterialStandard() {
			return materialStandard;
		}

		public void setMaterialStandard(String materialStandard) {
			this.materialStandard = materialStandard;
		}

		public String getMaterialPhotoAddress() {
			return materialPhotoAddress;
		}

		public void setMaterialPhotoAddress(String materialPhotoAddress) {
			this.materialPhotoAddress = materialPhotoAddress;
		}
	}
}
