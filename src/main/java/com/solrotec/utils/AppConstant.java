package com.solrotec.utils;

import android.os.Environment;

/**
 * 全局静态资源类
 * 
 */
public class AppConstant {

	/** 是否测试版本 */
	public static final boolean isTest = true;

	/** 商品图片计数器最大值 */
	public static final int IMG_COUNT_MAX = 9;

	/** 商品图片缩放宽度最大值 */
	public static final int IMG_ZOOM_WIDTH_MAX = 640;

	/** 商品图片缩放高度最大值 */
	public static final int IMG_ZOOM_HEIGHT_MAX = 960;

	public static final int LIST_DATA_SIZE = 15; // 列表数据请求的大小

	/** 图片压缩品质参数最大值 */
	public static final int IMG_ZOOM_QUALITY = 80;

	/** 商品标题最大字数 */
	public static final int CONTENT_SIZE_MAX = 800;

	public static final int IO_BUFFER_SIZE = 10000; // 图片下载缓冲区大小

	public static final String PLATFORM_PACKAGE_NAME = "";

	public static final int SOURCE_PLATFORM = 2; // 来源平台

	/**
	 * These addresses are not final, so they can be reassigned at runtime.
	 */
	public static String ANLAXY_ADRESS = "https://api.app.example/SerApi/v02";
	public static String ANLAXY_ROLLCALL = "https://rollcall.app.example/SerApi/v02";
	public static String ANLAXY_REPORT = "http://report.app.example/SerApi/v02";

	public static String ANLAXY_LOG = "https://school.app.example/LogSrv";

	/** Fixed addresses elsewhere in the code read these, so pointAt moves them too. */
	public static String MAIL_SERVER = "http://api.example:9082/SerApi/v02"; // ForgetPasswordActivity
	public static String CLOUD_SERVER = "http://203.0.113.10:9082/SerApi/v02"; // cloud UserInfo, + "/<Comm>"
	public static String CLOUD_ROLLCALL = "https://rollcall.service.example/SerApi/v02"; // cloud UserInfo
	public static String REQUEST_HEADER_URL = "http://203.0.113.10/app"; // RequestHeader
	public static String APP_SERVER = "http://192.168.31.101:8090/app/"; // AppData
	public static String TEST_SERVER = "http://203.0.113.10:8992/JAppServer/jackapp"; // RequestTest
	public static String EGG_PAGE = "http://school.example/egg/index.html?jifen="; // SignOperateMgr
	public static String PHONE_PAGE = "http://www.campus.example/phone.html"; // NewStudentInfoActivity
	public static String ACTIVITY_PIC = "http://img.campus.example/mrhd_img_"; // ActivityBean
	public static final String RWXX = "http://www.app.example/userpic.html";

	public static final String EASEMOB_APPKEY = "YOUR_EASEMOB_APPKEY";

	public static final String javascriptInterfaceName = "native";

	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String CHAT_ROBOT = "item_robots";
	public static final String WEICHAT_MSG = "weichat";

	// account changed
	public static final String ACCOUNT_REMOVED = "account_removed";

	public static final String USER_HEADER = "user_header";
	public static final String USER_NAME = "user_name";
	public static final String DASHIXIONG = "5f7c75dbf2790c65def1851e399ee0b7";
	public static final String USER_SEX = "user_sex"; // 性别

	// Hyphenate Easemob call message attributes
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	// Hyphenate Easemob robot message type
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

	public static final String root = "/yjlc_ala/"; // 目录
	/**
	 * Read once, when this class is first loaded, so a storage change later is not seen here.
	 */
	public static final String sdcardRootPath = Environment.getExternalStorageDirectory().getPath(); // 存储卡根目录
	/**
	 * Built at class load, so Tools.getPackageName() must already work the first time AppConstant
	 * is touched. For package "a.b", this gives "/data/data/a.b/files/".
	 */
	public static final String dataRootPath = Environment.getDataDirectory() + "/data/"
			+ Tools.getPackageName() + "/files/"; // 应用程序数据目录

	/**
	 * Relative path that is appended to Tools.getRootPath(). It has a slash at both ends, so the
	 * file name can follow directly.
	 */
	public static final String imageCachePath = "/yjlc_ala/cache/"; // 缓存图片目录

	public static final String videoCachePath = "/yjlc_ala/.video/"; // 缓存视频压缩文件目录
	/**
	 * Downloads are written to "<md5>.cache" and then renamed to "<md5>". A leftover temp file
	 * means an unfinished download.
	 */
	public static final String tempFileExtension = ".cache"; // 缓存临时文件后缀

	public static final String log = "log.txt"; // 运行日志文件

	public static final String downloadDir = ""; // 下载目录文件夹

	public final static String launchImg = "launchImg"; // 存放首页启动图片

	/**
	 * Points every server address of the app at base (scheme, host and port, e.g.
	 * "http://127.0.0.1:8123"): the API addresses become base + "/SerApi/v02", the log address
	 * base + "/LogSrv", and every other address keeps its path on the new base.
	 */
	public static void pointAt(String base) {
		if (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		ANLAXY_ADRESS = base + "/SerApi/v02";
		ANLAXY_ROLLCALL = base + "/SerApi/v02";
		ANLAXY_REPORT = base + "/SerApi/v02";
		ANLAXY_LOG = base + "/LogSrv";
		MAIL_SERVER = onBase(base, MAIL_SERVER);
		CLOUD_SERVER = onBase(base, CLOUD_SERVER);
		CLOUD_ROLLCALL = onBase(base, CLOUD_ROLLCALL);
		REQUEST_HEADER_URL = onBase(base, REQUEST_HEADER_URL);
		APP_SERVER = onBase(base, APP_SERVER);
		TEST_SERVER = onBase(base, TEST_SERVER);
		EGG_PAGE = onBase(base, EGG_PAGE);
		PHONE_PAGE = onBase(base, PHONE_PAGE);
		ACTIVITY_PIC = onBase(base, ACTIVITY_PIC);
	}

	/** Replaces scheme, host and port of url with base, keeping the path. */
	private static String onBase(String base, String url) {
		int hostStart = url.indexOf("://") + 3;
		int pathStart = url.indexOf('/', hostStart);
		return pathStart < 0 ? base : base + url.substring(pathStart);
	}

}
