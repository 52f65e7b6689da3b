// Stand-in for RxFingerPrinter (not served): why a fingerprint check failed, with a text to show.
package zwh.com.lib;

public class FPerException extends RuntimeException {
	public static final int NO_HARDWARE = 1;

	private final int code;

	public FPerException(int code) {
		super(code == NO_HARDWARE ? "当前设备不支持指纹识别" : "指纹识别不可用");
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public String getDisplayMessage() {
		return getMessage();
	}
}
