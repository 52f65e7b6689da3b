/*
 * Wraps one Source with its list of SignBean records and derives display strings, time points and
 * a sign status code from them. Most time methods go through getOnlySign, which gives a record
 * only when the list holds exactly one; otherwise they return 0, false or null. Times are rebuilt
 * from date and hour:minute strings through Tools.getDateStringToLong and compared with the clock
 * or a given time.
 */
package com.elmelia.bean.source;

import android.text.TextUtils;

import com.solrotec.utils.Tools;

import java.io.Serializable;
import java.util.ArrayList;

public class SourceRealSign implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String START_END_DATE = "START_END_DATE";
	public static final String SOURCE_REAL_TAG = "SOURCE_REAL_TAG";

	private long timeId;
	private long countdown;// 签到时间倒计时

	private Source source;
	private ArrayList<SignBean> signList;

	public long getCountdown() {
		return countdown;
	}

	public void setCountdown(long countdown) {
		this.countdown = countdown;
	}

	public long getTimeId() {
		return timeId;
	}

	public void setTimeId(long timeId) {
		this.timeId = timeId;
	}

	public Source getSource() {
		return source;
	}

	/**
	 * Despite its name, this stores the whole Source object that getSource returns.
	 */
	public void setSourcePk(Source source) {
		this.source = source;
	}

	public ArrayList<SignBean> getSignList() {
		return signList;
	}

	public void setSignList(ArrayList<SignBean> signList) {
		this.signList = signList;
	}

	/**
	 * Creates the list on first use and adds the record only if no stored record has an equal
	 * signPk, so calling it again for the same record has no effect.
	 */
	public void addSignBean(SignBean sign) {
		if (signList == null) {
			signList = new ArrayList<SignBean>();
		}
		if (!hasSignRecord(sign)) {
			signList.add(sign);
		}
	}

	/**
	 * Checks every entry without stopping early and returns true if any signPk matches; a null
	 * list gives false.
	 */
	public boolean hasSignRecord(SignBean sign) {
		boolean flag = false;

		if (signList != null) {
			for (int i = 0; i < signList.size(); i++) {
				SignBean s = signList.get(i);
				if (s.getSignPk().equals(sign.getSignPk())) {
					flag = true;
				}
			}
		}
		return flag;
	}

	public String getSourceName() {
		return source != null ? source.getSourceName() : "";
	}
	
	public String getSourceTeacher(){
		return source != null ? source.getTeacherName() : "";
	}

	public String getBetweenTime() {
		// Returns "start-end" from the source's times, or "--:--" when there is no source.
		return source != null ? source.getStartTime() + "-" + source.getEndTime() : "--:--";
	}

	public String getClassRoomName() {
		return source != null ? source.getClassroomName() : "";
	}

	public long getSourceStartTime() {
		long time = 0;
		if (source == null) {
			
		} else {
			String sourceStart = source.getStartTime();
			time = Tools.getDateStringToLong(source.getSourceDate() + " "
					+ sourceStart + ":00");
		}
		return time;
	}
	/**
	 * Takes the sign-in start from the sole sign but the date from source, so source must be set
	 * whenever exactly one sign exists.
	 */
	public long getStartSignTime() {
		long time = 0;
		SignBean sign = getOnlySign();
		if (sign == null) {
			
		} else {
			String signInStart = sign.getSigninStart();
			time = Tools.getDateStringToLong(source.getSourceDate() + " "
					+ signInStart + ":00");
		}
		return time;
	}
	/**
	 * True only when the current time lies strictly between the sign-in start and the sign-out end
	 * on the sign's own date; both ends are excluded. isOperateSource gives the same result.
	 */
	public boolean isCanOperate(){
		boolean flag = false;
		long curTime = System.currentTimeMillis();
		SignBean sign = getOnlySign();
		if (sign != null) {
			String signInStart = sign.getSigninStart();
			String signOutEnd = sign.getSignoutEnd();
			long startLong = Tools.getDateStringToLong(sign.getSourceDate() + " " + signInStart+ ":00");
			long endLong = Tools.getDateStringToLong(sign.getSourceDate() + " " + signOutEnd + ":00");
			if (curTime > startLong && curTime < endLong) {
				flag = true;
			}
		}
		return flag;
	}
	/**
	 * 获得签到结束的时间
	 */

	public long getSourceSignInEndTime() {
		// Returns 0 unless exactly one sign exists; otherwise it delegates to that SignBean.
		SignBean sign = getOnlySign();
		return sign == null ? 0 : sign.getSourceSignInEndTime();
	}
	

	public long getSourceSignOutStartTime() {
		SignBean sign = getOnlySign();
		return sign == null ? 0 : sign.getSourceSignOutStartTime();
	}
	
	/**
	 * 获得签退结束的时间
	 */
	public long getSourceSignOutEndTime() {
		SignBean sign = getOnlySign();
		return sign == null ? 0 : sign.getSourceSignOutEndTime();
	}

	/**
	 * 获得课程结束的时间(即课程的结束时间)
	 */
	public long getSourceEndTime() {
		long time = 0;
		if (source == null) {
		} else {
			String end = source.getEndTime();
			time = Tools.getDateStringToLong(source.getSourceDate() + " " + end
					+ ":00");
		}
		return time;
	}

	/**
	 * 判断当前的签到状态
	 * 
	 * @param curTime 当前时间
	 * @return 签到状态码，没有唯一签到记录时为0
	 */
	public int getSignStatus(long curTime) {
		int sign_status = 0;
		SignBean sign = getOnlySign();
		if (sign == null) {
			sign_status = 0;
		} else {
			if (sign.isLeave()) {// 是否请假旷课
				sign_status = 1;
			} else if (sign.isLate()) {// 是否迟到
				sign_status = 7;
			} else if (sign.isLeaveBefore()) {// 是否请假前退
				sign_status = 6;
			} else if (sign.isOk() && !TextUtils.isEmpty(sign.getSignoutTime())) {
				sign_status = 4;
			} else {
				String signInTime = sign.getSigninTime();
				String signOutTime = sign.getSignoutTime();
				String signOutEnd = sign.getSignoutEnd();
				long sourceEndLong = Tools.getDateStringToLong(sign
						.getSourceDate() + " " + signOutEnd + ":00");
				// Inside the window, no sign-in gives 2. A sign-in without a sign-out gives 7 if
				// late, else 3. With both recorded, early leave gives 6, then late 7, else 4.
				if (curTime < sourceEndLong) {
					if (signInTime == null || "".equals(signInTime)) {
						sign_status = 2;
					} else if (signOutTime == null || "".equals(signOutTime)) {
						if(sign.getLateLength()>0){
							//迟到了
							sign_status = 7;// 迟到一次
						}else{
							sign_status = 3;
						}
					} else {
						if(sign.getLeaveBeforeLength()>0){
							//请假前退课
							sign_status = 6;
						}else if(sign.getLateLength()>0){
							//迟到了
							sign_status = 7;// 迟到一次
						}else{
							//全部签到
							sign_status = 4;
						}
					}
				} else {
					Long date = Tools.getDateTimeStringToLong(sign
							.getSourceDate());
					Long today = Tools
							.getDateTimeStringToLong(Tools.getCurrentDate());

					// 不是当天的课程时优先使用服务器给出的状态
					if (Tools.getDayBetweenDay(date, today) != 0) {
						if (sign.isAbsent()) {
							sign_status = 5;
							return sign_status;
						} else if (sign.isOk()) {
							sign_status = 4;
							return sign_status;
						}if (sign.isLeaveBefore()) {
							sign_status = 6;
							return sign_status;
						} else if (sign.isLate()) {
							sign_status = 7;
							return sign_status;
						}
					}
					// Fallback after the window has closed. Example: signed in but never signed
					// out gives 6, and neither time recorded gives 5.
					if (signOutTime == null || "".equals(signOutTime)) {
						if (signInTime == null || "".equals(signInTime)) {
							// 签退签到都没有
							sign_status = 5;
						} else {
							// 未签退的情况
							sign_status = 6;
						}
					}else{
						if(sign.getLeaveBeforeLength()>0){
							//请假前退课
							sign_status = 6;
						}else if(sign.getLateLength()>0){
							//迟到了
							sign_status = 7;// 迟到一次
						}else{
							//全部签到
							sign_status = 4;
						}
					}				
				}
			}
		}
		return sign_status;
	}
	/**
	 * 获得该实体的唯一签到情况
	 * @return 只有一条签到记录时返回该记录，否则返回null
	 */
	public SignBean getOnlySign(){
		// Returns null when the list is null, empty, or holds two or more records.
		return signList != null && signList.size() == 1 ? signList.get(0) : null;
	}

	/**
	 * 获得当前状态，是否可以进行签到操作
	 */
	public boolean isOperateSource() {
		boolean flag = false;
		SignBean sign = getOnlySign();
		if (sign == null) {
		} else {
			long curServerTime = System.currentTimeMillis();
			String signInStart = sign.getSigninStart();
			String signOutEnd = sign.getSignoutEnd();
			long startLong = Tools.getDateStringToLong(sign.getSourceDate()
					+ " " + signInStart + ":00");
			long endLong = Tools.getDateStringToLong(sign.getSourceDate() + " "
					+ signOutEnd + ":00");
			// 当前时间在开始签到时间与结束签退时间之间
			if (curServerTime > startLong && curServerTime < endLong) {
				flag = true;
			}
		}
		return flag;
	}

}
