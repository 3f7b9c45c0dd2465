/*
 * Carries one installment option as three strings (cycle, total number of periods and installment
 * detail) and passes it between Android components as a Parcelable. Only these three fields go
 * into the parcel; nothing from the base class is written.
 */
package com.telrano.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InstallmentCycleBean extends BaseBean implements Parcelable {

	/*
	 * cycle 期限 number 期数 detail 分期明细
	 */

	private String cycle;

	private String totalNumber;

	private String installmentDetail;

	public String getCycle() {
		return cycle;
	}

	public void setCycle(String cycle) {
		this.cycle = cycle;
	}

	public String getTotalNumber() {
		return totalNumber;
	}

	public void setTotalNumber(String totalNumber) {
		this.totalNumber = totalNumber;
	}

	public String getInstallmentDetail() {
		return installmentDetail;
	}

	public void setInstallmentDetail(String installmentDetail) {
		this.installmentDetail = installmentDetail;
	}

	public InstallmentCycleBean() {

	}

	/**
	 * Reads the strings in the order writeToParcel writes them; reordering either side would put
	 * each value into the wrong field.
	 */
	public InstallmentCycleBean(Parcel in) {
		cycle = in.readString();
		totalNumber = in.readString();
		installmentDetail = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cycle);
		dest.writeString(totalNumber);
		dest.writeString(installmentDetail);
	}

	/**
	 * Android unparcelling finds this static field by name and rebuilds instances through the
	 * Parcel constructor.
	 */
	public static Parcelable.Creator<InstallmentCycleBean> CREATOR = new Parcelable.Creator<InstallmentCycleBean>() {

		@Override
		public InstallmentCycleBean[] newArray(int size) {
			return new InstallmentCycleBean[size];
		}

		@Override
		public InstallmentCycleBean createFromParcel(Parcel source) {
			return new InstallmentCycleBean(source);
		}
	};

}
