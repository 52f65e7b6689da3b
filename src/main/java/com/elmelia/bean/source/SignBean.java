/*
 * Sign-in record stored with ORMLite, one row for each signPk. It holds the course date and time
 * windows for sign-in and sign-out, the actual sign times, device and location data, and the
 * absence, late, early-leave, leave and normal flags. Window times are joined to sourceDate with
 * ":00" appended and parsed by Tools.getDateStringToLong into comparable longs. getLateLength and
 * getLeaveBeforeLength compare these with the actual times to get seconds. SourceRealSign reads
 * the flags and times from here to work out a status code.
 */
package com.elmelia.bean.source;

import com.j256.ormlite.field.DatabaseField;
import com.solrotec.utils.Tools;

import java.io.Serializable;

public class SignBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The sign types are 1, 2 and 4, but SIGN_TYPE_UUID reuses 2, so a stored signType of 2 cannot
	 * tell MAC from UUID.
	 */
	public static final int SIGN_TYPE_SD = 1;
	public static final int SIGN_TYPE_MAC = 2;
	public static final int SIGN_TYPE_UUID = SIGN_TYPE_MAC;// 与mac地址共用同一个值
	public static final int SIGN_TYPE_LOCATION = 4;

	/**
	 * id = true makes signPk the ORMLite id column; every other annotated field is a plain column.
	 */
	@DatabaseField(id = true)
	private String signPk;// 主键
	@DatabaseField
	private String classPk;// 班级id
	@DatabaseField
	private String sourcePk;// 课程id
	@DatabaseField
	private String userId;
	@DatabaseField
	private String userIcon;
	@DatabaseField
	private String sourceDate;// 课程日期
	@DatabaseField
	private String sourceStart;// 课程开始时间
	@DatabaseField
	private String sourceEnd;// 课程结束时间
	@DatabaseField
	private String signinStart;// 开始签到时间
	@DatabaseField
	private String signinEnd;// 结束签到时间
	@DatabaseField
	private String signinTime;// 实际签到时间
	@DatabaseField
	private String signoutStart;// 开始签退时间
	@DatabaseField
	private String signoutEnd;// 结束签退时间
	@DatabaseField
	private String signoutTime;// 实际签退时间
	@DatabaseField
	private int lateTimeLength;// 签到的时间与要求的时间所相差的时长
	@DatabaseField
	private int leavTimeLength;// 签退的时间与实际的时间相差的时长
	@DatabaseField
	private String teacherCode;// 需要老师审核的管理码 老师id 代理签退的时候使用
	@DatabaseField
	private int score;// 参加分数
	@DatabaseField
	private String scoreDesc;// 参加分数描述
	@DatabaseField
	private boolean isSyllabus;// 是否课程表导入

	@DatabaseField
	private String deviceUUID;// 手机的uuid
	@DatabaseField
	private String deviceMac;// 手机的mac地址
	@DatabaseField
	private String campus;
	
	@DatabaseField
	private String pk_class_room;
	
	/** 课程类型*/
	@DatabaseField
	private int lesson_type;
	
	/** 是否手机跨校*/
	@DatabaseField
	private int scope;
	
	@DatabaseField
	private String addr;

	
	@DatabaseField
	private String deviceServerData;// 设备的额外信息
	@DatabaseField
	private String owner;// 当前的用户id
	/**
	 * For the boolean fields named isX, the getter keeps the name (isAbsent()) and the setter
	 * drops the "is" (setAbsent).
	 */
	@DatabaseField
	private boolean isAbsent;// 是否无故旷课
	@DatabaseField
	private boolean isLate;// 是否迟到
	@DatabaseField
	private boolean isLeaveBefore;// 是否请假前退
	@DatabaseField
	private boolean isLeave;// 是否请假旷课
	@DatabaseField
	private boolean isOk;// 是否正常签到
	/**
	 * Holds one of the SIGN_TYPE_* values; the setter does not check it.
	 */
	@DatabaseField
	private int signType;// 签到类型1为sd卡 2为mac地址 4为经纬度
	@DatabaseField
	private long refreshTime;// 刷新的当前时间
	@DatabaseField
	private String userName;
	@DatabaseField
	private String longitude;// 老师端经度
	@DatabaseField
	private String latitude;// 老师端纬度
	@DatabaseField
	private boolean isGet;// 是否接收到云服务器端的签到信息
	@DatabaseField
	private boolean isReady;// 是否正式生效
	@DatabaseField
	private boolean isServerSignIn;// 云服务器端的签到 本地无需处理等待接受到正确数据状态后进行签到
	@DatabaseField
	private boolean isServerSignOut;// 云服务器端的签退 本地无需处理等待接受到正确数据状态后进行签退
	@DatabaseField
	private int 					signoutType;// 签退类型

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getSignPk() {
		return signPk;
	}

	/**
	 * The parameter is named signCode but is stored as signPk, which is the row's id.
	 */
	public void setSignPk(String signCode) {
		this.signPk = signCode;
	}

	public String getTeacherCode() {
		return teacherCode;
	}

	public void setTeacherCode(String teacherCode) {
		this.teacherCode = teacherCode;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getScoreDesc() {
		return scoreDesc;
	}

	public void setScoreDesc(String scoreDesc) {
		this.scoreDesc = scoreDesc;
	}

	public String getSourceDate() {
		return sourceDate;
	}

	public void setSourceDate(String sourceDate) {
		this.sourceDate = sourceDate;
	}

	public String getClassPk() {
		return classPk;
	}

	public void setClassPk(String classPk) {
		this.classPk = classPk;
	}

	public String getSourcePk() {
		return sourcePk;
	}

	public void setSourcePk(String sourcePk) {
		this.sourcePk = sourcePk;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getSigninStart() {
		return signinStart;
	}

	public void setSigninStart(String signinStart) {
		this.signinStart = signinStart;
	}

	public String getSigninEnd() {
		return signinEnd;
	}

	public void setSigninEnd(String signinEnd) {
		this.signinEnd = signinEnd;
	}

	public String getSigninTime() {
		return signinTime;
	}

	public void setSigninTime(String signinTime) {
		this.signinTime = signinTime;
	}

	public String getSignoutStart() {
		return signoutStart;
	}

	public void setSignoutStart(String signoutStart) {
		this.signoutStart = signoutStart;
	}

	public String getSignoutEnd() {
		return signoutEnd;
	}

	public void setSignoutEnd(String signoutEnd) {
		this.signoutEnd = signoutEnd;
	}

	public String getSignoutTime() {
		return signoutTime;
	}

	public void setSignoutTime(String signoutTime) {
		this.signoutTime = signoutTime;
	}

	public int getLateTimeLength() {
		return lateTimeLength;
	}

	public void setLateTimeLength(int lateTimeLength) {
		this.lateTimeLength = lateTimeLength;
	}

	public int getLeavTimeLength() {
		return leavTimeLength;
	}

	public void setLeavTimeLength(int leavTimeLength) {
		this.leavTimeLength = leavTimeLength;
	}

	public boolean isAbsent() {
		return isAbsent;
	}

	public void setAbsent(boolean isAbsent) {
		this.isAbsent = isAbsent;
	}

	public boolean isLate() {
		return isLate;
	}

	public void setLate(boolean isLate) {
		this.isLate = isLate;
	}

	public boolean isLeaveBefore() {
		return isLeaveBefore;
	}

	public void setLeaveBefore(boolean isLeaveBefore) {
		this.isLeaveBefore = isLeaveBefore;
	}

	public boolean isLeave() {
		return isLeave;
	}

	public void setLeave(boolean isLeave) {
		this.isLeave = isLeave;
	}

	public boolean isOk() {
		return isOk;
	}

	public void setOk(boolean isOk) {
		this.isOk = isOk;
	}

	public int getSignType() {
		return signType;
	}

	public void setSignType(int signType) {
		this.signType = signType;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public boolean isSyllabus() {
		return isSyllabus;
	}

	public void setSyllabus(boolean isSyllabus) {
		this.isSyllabus = isSyllabus;
	}

	public String getDeviceUUID() {
		return deviceUUID;
	}

	public void setDeviceUUID(String deviceUUID) {
		this.deviceUUID = deviceUUID;
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public String getDeviceServerData() {
		return deviceServerData;
	}

	public void setDeviceServerData(String deviceServerData) {
		this.deviceServerData = deviceServerData;
	}

	public boolean isGet() {
		return isGet;
	}

	public void setGet(boolean isGet) {
		this.isGet = isGet;
	}

	public boolean isReady() {
		return isReady;
	}

	public void setReady(boolean isReady) {
		this.isReady = isReady;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSourceStart() {
		return sourceStart;
	}

	public void setSourceStart(String sourceStart) {
		this.sourceStart = sourceStart;
	}

	public String getSourceEnd() {
		return sourceEnd;
	}

	public void setSourceEnd(String sourceEnd) {
		this.sourceEnd = sourceEnd;
	}

	public long getRefreshTime() {
		return refreshTime;
	}

	public void setRefreshTime(long refreshTime) {
		this.refreshTime = refreshTime;
	}

	public boolean isServerSignIn() {
		return isServerSignIn;
	}

	public void setServerSignIn(boolean isServerSignIn) {
		this.isServerSignIn = isServerSignIn;
	}

	public boolean isServerSignOut() {
		return isServerSignOut;
	}

	public void setServerSignOut(boolean isServerSignOut) {
		this.isServerSignOut = isServerSignOut;
	}
	/**
	 * 获得签到结束的时间
	 */

	public long getSourceSignInEndTime() {
		// Builds "sourceDate signinEnd:00", so signinEnd is expected as an hour:minute time and
		// sourceDate as the date part of the format Tools parses.
		String signEnd = getSigninEnd();
		return Tools.getDateStringToLong(getSourceDate() + " " + signEnd
				+ ":00");
	}

	/**
	 * Same construction as the sign-in end, but uses signoutStart.
	 */
	public long getSourceSignOutStartTime() {
		String signEnd = getSignoutStart();
		return Tools.getDateStringToLong(getSourceDate() + " " + signEnd
				+ ":00");
	}
	/**
	 * 获得签退结束的时间
	 */
	public long getSourceSignOutEndTime() {
		String signEnd = getSignoutEnd();
		return Tools.getDateStringToLong(getSourceDate() + " " + signEnd
				+ ":00");
	}
	
	public int getLateLength(){
		// The deadline is built from sourceDate plus signinEnd, while signinTime below is parsed
		// as-is, so it must already carry both the date and the time.
		long signInEndTime = Tools.getDateStringToLong(sourceDate
				+ " " + signinEnd + ":00");
		// Logs the computed deadline on every call.
		Tools.log("签到结束时间： "+signInEndTime);
		long signInTime = Tools.getDateStringToLong(signinTime);
		
		// Gives seconds late, or 0 when signing in on time or early. Example: a deadline of
		// 08:10:00 and a sign-in at 08:11:30 differ by 90000, which is divided by 1000 to give 90.
		return (signInTime>signInEndTime)?(int)(signInTime-signInEndTime)/1000:0;
	}
	
	public int getLeaveBeforeLength(){
		// Counts seconds signed out before signoutStart, built the same way as the sign-in
		// deadline; signing out at or after signoutStart gives 0.
		long signOutStartTime = Tools.getDateStringToLong(sourceDate
				+ " " + signoutStart + ":00");
		long signOutTime = Tools.getDateStringToLong(signoutTime);
		return (signOutStartTime>signOutTime)?(int)(signOutStartTime-signOutTime)/1000:0;
	}

	public int getSignoutType() {
		return signoutType;
	}

	public void setSignoutType(int signoutType) {
		this.signoutType = signoutType;
	}

	public String getPk_class_room() {
		return pk_class_room;
	}

	public void setPk_class_room(String pk_class_room) {
		this.pk_class_room = pk_class_room;
	}

	public String getCampus() {
		return campus;
	}

	public void setCampus(String campus) {
		this.campus = campus;
	}

	public int getLesson_type() {
		return lesson_type;
	}

	public void setLesson_type(int lesson_type) {
		this.lesson_type = lesson_type;
	}

	public int getScope() {
		return scope;
	}

	public void setScope(int scope) {
		this.scope = scope;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}
	
}
