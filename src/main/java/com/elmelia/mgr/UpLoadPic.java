/*
 * Uploads a list of local image files to the server and collects, for each path, the URL the
 * server returns. The constructor stores the context and the path list in static fields, so it
 * must run before the static UploadPic. UploadPic starts one thread per path for at most the first
 * nine paths, waits for all of them and returns the shared map. Each thread runs upImage, which
 * reads and JPEG-compresses the file, wraps it in a JSON request through getParamStr(String),
 * form-encodes that through getParamStr(Map) and posts it. All threads write to the one static
 * map, locking on it for each write.
 */
package com.elmelia.mgr;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.solrotec.exception.NetworkConnectException;
import com.solrotec.exception.NetworkForceCloseException;
import com.solrotec.exception.NetworkNotException;
import com.solrotec.exception.NetworkTimeoutException;
import com.solrotec.net.RequestConnection;
import com.solrotec.utils.Base64;
import com.solrotec.utils.PhotoUtil;
import com.solrotec.utils.Tools;
import com.solrotec.utils.ToolsPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpLoadPic {

    private final static String ERROR = "ERROR";
    /**
     * Set by the constructor and read by upImage to load bitmaps; it is shared by every instance.
     */
    private static Context mContext;
    private static List<String> piclist = new ArrayList<String>();
    /**
     * Path-to-URL results. The same instance is cleared and returned by each UploadPic call, so a
     * result held from an earlier call is emptied by the next one. Keys are paths, so a path
     * listed twice gives one entry.
     */
    private static HashMap map = new HashMap();

    /**
     * Replaces the static context and list for all later calls; the list is kept by reference.
     */
    public UpLoadPic(Context context, List<String> piclist) {
        mContext = context;
        UpLoadPic.piclist = piclist;
    }

    // Uploads up to nine images in parallel and returns local path -> uploaded URL
    public static HashMap UploadPic() {
        if (map != null) {
            map.clear();
        }

        // With no paths, the cleared map is returned without starting any thread.
        if (piclist.size()==0) {
            return map;
        }

        // Each threadN uploads index N-1 and stays null when the list is shorter. For example, a
        // list of 4 paths creates thread1 to thread4 only, and paths past index 8 are never
        // uploaded.
        Thread thread1 = null;
        if (piclist.size()>=1) {
            thread1 = (new Thread(new Runnable() {
                @Override
                public void run() {
                    upImage(piclist.get(0));
                }
            }));
        }

        Thread thread2 = null;
        if (piclist.size()>=2) {
            thread2 = (new Thread(new Runnable() {
                @Override
                public void run() {
                    upImage(piclist.get(1));
                }
            }));
        }
        Thread thread3 = null;
        if (piclist.size()>=3) {
            thread3 = (new Thread(new Runnable() {
                @Override
                public void run() {
                    upImage(piclist.get(2));
                }
            }));
        }
        Thread thread4 = null;
        if (piclist.size()>=4) {
            thread4 = (new Thread(new Runnable() {
                @Override
                public void run() {
                    upImage(piclist.get(3));
                }
            }));
        }
        Thread thread5 = null;
        if (piclist.size()>=5) {
            thread5 = (new Thread(new Runnable() {
                @Override
                public void run() {
                    upImage(piclist.get(4));
                }
            }));
        }
        Thread thread6 = null;
        if (piclist.size()>=6) {
            thread6 = (new Thread(new Runnable() {
                @Override
                public void run() {
                    upImage(piclist.get(5));
                }
            }));
        }
        Thread thread7 = null;
        if (piclist.size()>=7) {
            thread7 = (new Thread(new Runnable() {
                @Override
                public void run() {
                    upImage(piclist.get(6));
                }
            }));
        }
        Thread thread8 = null;
        if (piclist.size()>=8) {
            thread8 = (new Thread(new Runnable() {
                @Override
                public void run() {
                    upImage(piclist.get(7));
                }
            }));
        }
        Thread thread9 = null;
        if (piclist.size()>=9) {
            thread9 = (new Thread(new Runnable() {
                @Override
                public void run() {
                    upImage(piclist.get(8));
                }
            }));
        }
        // All threads are started before any join, so the uploads run at the same time.
        if (thread1 != null) {
            thread1.start();
        }
        if (thread2 != null) {
            thread2.start();
        }
        if (thread3 != null) {
            thread3.start();
        }
        if (thread4 != null) {
            thread4.start();
        }
        if (thread5 != null) {
            thread5.start();
        }
        if (thread6 != null) {
            thread6.start();
        }
        if (thread7 != null) {
            thread7.start();
        }
        if (thread8 != null) {
            thread8.start();
        }
        if (thread9 != null) {
            thread9.start();
        }

        // Joining every started thread makes the map complete before it is returned. An interrupt
        // skips the remaining joins, so the map may be returned while entries are still being
        // filled.
        try {
            if (thread1 != null) {
                thread1.join();
            }
            if (thread2 != null) {
                thread2.join();
            }
            if (thread3 != null) {
                thread3.join();
            }
            if (thread4 != null) {
                thread4.join();
            }
            if (thread5 != null) {
                thread5.join();
            }
            if (thread6 != null) {
                thread6.join();
            }
            if (thread7 != null) {
                thread7.join();
            }
            if (thread8 != null) {
                thread8.join();
            }
            if (thread9 != null) {
                thread9.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Records a result for imgUrl in the shared map: "" while pending or on failure, and the
     * server's URL on success. Failures are printed, not rethrown.
     */
    public static void upImage(String imgUrl) {

        // A null or empty path is recorded with an empty value, and no request is sent.
        if (TextUtils.isEmpty(imgUrl)) {
            synchronized (map) { map.put(imgUrl,""); }
            return;
        }

        // Putting "" first keeps the path in the result even if loading, network or JSON parsing
        // fails below.
        synchronized (map) { map.put(imgUrl,""); }

        RequestConnection remoteRequester = new RequestConnection();

        //将图片压缩放入byte[]
        Bitmap b = null;
        try {
            b = PhotoUtil.getPathBitmap(mContext, Uri.fromFile(new File(imgUrl)), 640, 960);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // An unreadable file ends the upload and leaves the empty value.
        if (b == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The bitmap is re-encoded as JPEG at quality 80, whatever the source format.
        b.compress(Bitmap.CompressFormat.JPEG, 80, out);
        byte[] imgByte = out.toByteArray();
        String strImg = Base64.getDoubleBase64(imgByte);
        try {
            Map<String, String> retPar = new HashMap<String, String>();
            // The encoded image goes into the JSON built by getParamStr(String). That JSON is sent
            // as the single form field interface, giving a body like interface=<encoded>&.
            retPar.put("interface", getParamStr(strImg));
            String response = remoteRequester.doPost(Tools.getApiAddress(),
                    getParamStr(retPar));
            JSONObject resLogin = new JSONObject(response.toString());
            String state = resLogin.optString("state");
            // Any one-character state counts as success. optString gives "" for a missing key,
            // which fails the length check and keeps the empty value.
            if (state != null && state.length() == 1) {
                synchronized (map) { map.put(imgUrl,resLogin.optString("imgUrl")); }
            }
        } catch (NetworkConnectException e) {
            e.printStackTrace();
        } catch (NetworkNotException e) {
            e.printStackTrace();
        } catch (NetworkTimeoutException e) {
            e.printStackTrace();
        } catch (NetworkForceCloseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the System_Up_Pic command JSON with the image data and the stored userKey ("" if
     * none), then encodes the whole JSON text with Base64.getDoubleBase64. If a put fails, the
     * partly built object is still encoded and returned.
     */
    public static String getParamStr(String fileData) {
        JSONObject requestJO = new JSONObject();
        try {
            requestJO.put("CommType", "function");
            requestJO.put("Comm", "System_Up_Pic");

            JSONObject paramJO = new JSONObject();
            paramJO.put("Source_PlatForm", 2);
            paramJO.put("userKey",
                    ToolsPreferences.getPreferences("userKey", ""));
            paramJO.put("filedata", fileData);
            requestJO.put("Param", paramJO);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the command name is logged, not the image payload.
        Tools.log("request:" + requestJO.optString("Comm"));
        return Base64.getDoubleBase64(requestJO.toString());
    }

    /**
     * Form-encodes the map as key=value& pairs in key-set order, with UTF-8 URL-encoded values and
     * a trailing &. For example, {interface=a b} gives interface=a+b&. A null or empty map, or any
     * exception such as one from a null value, yields "".
     */
    public static String getParamStr(Map<String, String> retPar) {

        String params = "";
        try {
            if (retPar != null && retPar.size() > 0) {

                StringBuilder sb = new StringBuilder();
                for (String key : retPar.keySet()) {
                    sb.append(key + "=");
                    String value = retPar.get(key);
                    sb.append(URLEncoder.encode(value, "UTF-8") + "&");

                }
                params = sb.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

}
