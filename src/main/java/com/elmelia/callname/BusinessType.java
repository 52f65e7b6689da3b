package com.elmelia.callname;

/**
 * 业务类型常量类
 *
 */
public class BusinessType {
	/**修改手机号码*/
	public static final String TYPE_00_002 = "00002";
	/**回复消息*/
	public static final String TYPE_01_001 = "01001";

	/**课程**/
	public static final String TYPE_02_001 = "02001";

	/**课程变更**/
	public static final String TYPE_02_004 = "02004";

	/**签到**/
	public static final String TYPE_02_005 = "02005";

	/**课程布置作业**/
	public static final String TYPE_02_006= "02006";

	/**App和课程 更改**/
	public static final String TYPE_02_009= "02009";

	/**请假**/
	public static final String TYPE_02_010= "02010";

	/**课程提醒**/
	public static final String TYPE_03_004= "03004";

	/**短信未读数**/
	public static final String TYPE_04_001= "04001";

	/**短信拉去消息记录**/
	public static final String TYPE_04_002= "04002";

	/**课程总数和科目总数改变**/
	public static final String TYPE_05_001= "05001";

	/**全局课程清空**/
	public static final String TYPE_05_002= "05002";

	/**强制下线**/
	public static final String TYPE_07_001= "07001";

	/**更新版本**/
	public static final String TYPE_07_002= "07002";

	/**电子柜修改密码**/
	public static final String TYPE_07_003= "07003";
}
