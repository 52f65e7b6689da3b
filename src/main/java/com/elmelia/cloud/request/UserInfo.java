/*
 * Builds and sends signed asynchronous GET requests to cloud endpoints, one static method per
 * remote operation, each taking a caller-prepared payload string and a loopj response handler.
 * Every method follows the same path: get the shared client from HttpManager, start from base
 * parameters for the app context, add the payload, write the payload into HttpManager's sign map,
 * add the signature computed from that map, then log and send. Methods using the key "interfaces"
 * target CLOUD_SERVER plus a per-operation path, while those using "interface" all target the
 * single CLOUD_ROLLCALL address. The sign map is shared state that each call writes into before
 * signing.
 */
package com.elmelia.cloud.request;

import com.solrotec.utils.AppConstant;
import com.elmelia.cloud.inWatch;
import com.elmelia.cloud.net.HttpManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.TreeMap;

/**
 * Has no fields and only static methods, so nothing is instantiated; any state involved lives in
 * HttpManager.
 */
public class UserInfo {
    /**
     * The payload objs goes out unchanged under the key "interfaces"; its content is decided by
     * the caller, and nothing here checks it for null or empty.
     */
    public static void E_Question_List(String objs, AsyncHttpResponseHandler responseHandler) {
        // The client is fetched from HttpManager rather than created here, so settings made on
        // that instance apply to every request in this class.
        AsyncHttpClient client = HttpManager.getHttpClientInstance();
        // The base parameters are built from the context held by inWatch, so these methods can be
        // called from code that has no Context of its own.
        RequestParams params = HttpManager.createBaseRequestParams(inWatch.getContext());
        params.put("interfaces", objs);
        // No copy is made: map refers to the same TreeMap object as HttpManager.sign, so the put
        // below changes that shared object for every later user of it. A TreeMap iterates its keys
        // in sorted order, so the signature input has a fixed key order regardless of insertion
        // order.
        TreeMap<String, String> map = HttpManager.sign;
        map.put("interfaces", objs);
        // The signature has to be computed after the payload is put into the map. With the two
        // lines swapped, a call with "A" after an earlier call with "B" would send "A" with a
        // signature computed while the map still held "B".
        params.put("sign", HttpManager.getSignString(map));

        // The operation name is appended to CLOUD_SERVER as a path segment, so each method in the
        // "interfaces" group has its own URL.
        String url = AppConstant.CLOUD_SERVER + "/E_Question_List";
        // Logs the whole parameter set, signature included, to standard output on every call.
        System.out.println("自定义时间   params=" + params);
        // Returns at once; the response or failure arrives later through responseHandler, so
        // callers get no result when this method returns. loopj sends the params as the query
        // string of the GET.
        client.get(url, params, responseHandler);
    }
    /**
     * Same steps as E_Question_List; only the path segment differs.
     */
    public static void MY_Question_Info(String objs, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = HttpManager.getHttpClientInstance();
        RequestParams params = HttpManager.createBaseRequestParams(inWatch.getContext());
        params.put("interfaces", objs);
        TreeMap<String, String> map = HttpManager.sign;
        map.put("interfaces", objs);
        params.put("sign", HttpManager.getSignString(map));

        String url = AppConstant.CLOUD_SERVER + "/MY_Question_Info";
        System.out.println("自定义时间   params=" + params);
        client.get(url, params, responseHandler);
    }
    //自己的提问
    public static void MY_Question_List(String objs, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = HttpManager.getHttpClientInstance();
        RequestParams params = HttpManager.createBaseRequestParams(inWatch.getContext());
        params.put("interfaces", objs);
        TreeMap<String, String> map = HttpManager.sign;
        map.put("interfaces", objs);
        params.put("sign", HttpManager.getSignString(map));

        String url = AppConstant.CLOUD_SERVER + "/MY_Question_List";
        System.out.println("自定义时间   params=" + params);
        client.get(url, params, responseHandler);
    }
    /**
     * Same sequence again, with its own path. Since none of these methods share a helper, any
     * change to the signing steps has to be repeated in every copy.
     */
    public static void E_Question_Info(String objs, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = HttpManager.getHttpClientInstance();
        RequestParams params = HttpManager.createBaseRequestParams(inWatch.getContext());
        params.put("interfaces", objs);
        TreeMap<String, String> map = HttpManager.sign;
        map.put("interfaces", objs);
        params.put("sign", HttpManager.getSignString(map));

        String url = AppConstant.CLOUD_SERVER + "/E_Question_Info";
        System.out.println("自定义时间   params=" + params);
        client.get(url, params, responseHandler);
    }
    /**
     * Although the operation name suggests a save, it is still sent as a GET, so the payload
     * travels in the URL query string like the others.
     */
    public static void E_Save_Comment_Info(String objs, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = HttpManager.getHttpClientInstance();
        RequestParams params = HttpManager.createBaseRequestParams(inWatch.getContext());
        params.put("interfaces", objs);
        TreeMap<String, String> map = HttpManager.sign;
        map.put("interfaces", objs);
        params.put("sign", HttpManager.getSignString(map));

        String url = AppConstant.CLOUD_SERVER + "/E_Save_Comment_Info";
        System.out.println("自定义时间   params=" + params);
        client.get(url, params, responseHandler);
    }
    /**
     * Same "interfaces" sequence as the question methods above, differing only in the path
     * segment.
     */
    public static void E_Question_Info_End(String objs, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = HttpManager.getHttpClientInstance();
        RequestParams params = HttpManager.createBaseRequestParams(inWatch.getContext());
        params.put("interfaces", objs);
        TreeMap<String, String> map = HttpManager.sign;
        map.put("interfaces", objs);
        params.put("sign", HttpManager.getSignString(map));

        String url = AppConstant.CLOUD_SERVER + "/E_Question_Info_End";
        System.out.println("自定义时间   params=" + params);
        client.get(url, params, responseHandler);
    }
    /**
     * First method of the "interface" group, which drops the trailing s from the key in both the
     * parameters and the sign map.
     */
    public static void M_Electricity(String objs, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = HttpManager.getHttpClientInstance();
        RequestParams params = HttpManager.createBaseRequestParams(inWatch.getContext());
        // The map key must match this parameter key, or the signature would cover a value under a
        // different name than the one sent.
        params.put("interface", objs);
        TreeMap<String, String> map = HttpManager.sign;
        map.put("interface", objs);
        params.put("sign", HttpManager.getSignString(map));

        // There is no path suffix here, so every method in this group sends to the same
        // CLOUD_ROLLCALL URL and requests differ only in the content of objs.
        String url = AppConstant.CLOUD_ROLLCALL;
        System.out.println("自定义时间   params=" + params);
        client.get(url, params, responseHandler);
    }

    /**
     * Back in the "interfaces" group, sent to CLOUD_SERVER with its own path segment.
     */
    public static void E_Last_List_End(String objs, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = HttpManager.getHttpClientInstance();
        RequestParams params = HttpManager.createBaseRequestParams(inWatch.getContext());
        params.put("interfaces", objs);
        TreeMap<String, String> map = HttpManager.sign;
        map.put("interfaces", objs);
        params.put("sign", HttpManager.getSignString(map));

        String url = AppConstant.CLOUD_SERVER + "/E_Last_List_End";
        System.out.println("自定义时间   params=" + params);
        client.get(url, params, responseHandler);
    }

    /**
     * Same "interfaces" sequence; the path differs from E_Last_List_End only by the missing
     * suffix.
     */
    public static void E_Last_List(String objs, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = HttpManager.getHttpClientInstance();
        RequestParams params = HttpManager.createBaseRequestParams(inWatch.getContext());
        params.put("interfaces", objs);
        TreeMap<String, String> map = HttpManager.sign;
        map.put("interfaces", objs);
        params.put("sign", HttpManager.getSignString(map));

        String url = AppConstant.CLOUD_SERVER + "/E_Last_List";
        System.out.println("自定义时间   params=" + params);
        client.get(url, params, responseHandler);
    }
    /**
     * Same "interfaces" sequence, with the path taken from the method name.
     */
    public static void MY_Last_List(String objs, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = HttpManager.getHttpClientInstance();
        RequestParams params = HttpManager.createBaseRequestParams(inWatch.getContext());
        params.put("interfaces", objs);
        TreeMap<String, String> map = HttpManager.sign;
        map.put("interfaces", objs);
        params.put("sign", HttpManager.getSignString(map));

        String url = AppConstant.CLOUD_SERVER + "/MY_Last_List";
        System.out.println("自定义时间   params=" + params);
        client.get(url, params, responseHandler);
    }
    /**
     * Same "interfaces" sequence, with the path taken from the method name.
     */
    public static void E_Attr_List(String objs, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = HttpManager.getHttpClientInstance();
        RequestParams params = HttpManager.createBaseRequestParams(inWatch.getContext());
        params.put("interfaces", objs);
        TreeMap<String, String> map = HttpManager.sign;
        map.put("interfaces", objs);
        params.put("sign", HttpManager.getSignString(map));

        String url = AppConstant.CLOUD_SERVER + "/E_Attr_List";
        System.out.println("自定义时间   params=" + params);
        client.get(url, params, responseHandler);
    }

    /**
     * Same "interfaces" sequence, with the path taken from the method name.
     */
    public static void E_Comment_List(String objs, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = HttpManager.getHttpClientInstance();
        RequestParams params = HttpManager.createBaseRequestParams(inWatch.getContext());
        params.put("interfaces", objs);
        TreeMap<String, String> map = HttpManager.sign;
        map.put("interfaces", objs);
        params.put("sign", HttpManager.getSignString(map));

        String url = AppConstant.CLOUD_SERVER + "/E_Comment_List";
        System.out.println("自定义时间   params=" + params);
        client.get(url, params, responseHandler);
    }

    /**
     * Uses the "interface" key and the shared CLOUD_ROLLCALL URL, so only objs tells this request
     * apart from the other methods in that group.
     */
    public static void Member_Get_UserMedal(String objs, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = HttpManager.getHttpClientInstance();
        RequestParams params = HttpManager.createBaseRequestParams(inWatch.getContext());
        params.put("interface", objs);
        TreeMap<String, String> map = HttpManager.sign;
        map.put("interface", objs);
        params.put("sign", HttpManager.getSignString(map));

        String url = AppConstant.CLOUD_ROLLCALL;
        System.out.println("自定义时间   params=" + params);
        client.get(url, params, responseHandler);
    }

    /**
     * Same "interface" sequence against CLOUD_ROLLCALL; the method name is not sent, so the
     * payload alone carries the operation.
     */
    public static void RollCall_Analysis_Cours_List_For_Teacher(String objs, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = HttpManager.getHttpClientInstance();
        RequestParams params = HttpManager.createBaseRequestParams(inWatch.getContext());
        params.put("interface", objs);
        TreeMap<String, String> map = HttpManager.sign;
        map.put("interface", objs);
        params.put("sign", HttpManager.getSignString(map));

        String url = AppConstant.CLOUD_ROLLCALL;
        System.out.println("自定义时间   params=" + params);
        client.get(url, params, responseHandler);
    }

    /**
     * Same "interface" sequence against CLOUD_ROLLCALL.
     */
    public static void RollCall_Target_Tree_List(String objs, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = HttpManager.getHttpClientInstance();
        RequestParams params = HttpManager.createBaseRequestParams(inWatch.getContext());
        params.put("interface", objs);
        TreeMap<String, String> map = HttpManager.sign;
        map.put("interface", objs);
        params.put("sign", HttpManager.getSignString(map));

        String url = AppConstant.CLOUD_ROLLCALL;
        System.out.println("自定义时间   params=" + params);
        client.get(url, params, responseHandler);
    }

    /**
     * Same "interface" sequence against CLOUD_ROLLCALL, identical in body to
     * RollCall_Target_Tree_List.
     */
    public static void RollCall_Target_Tree_Info(String objs, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = HttpManager.getHttpClientInstance();
        RequestParams params = HttpManager.createBaseRequestParams(inWatch.getContext());
        params.put("interface", objs);
        TreeMap<String, String> map = HttpManager.sign;
        map.put("interface", objs);
        params.put("sign", HttpManager.getSignString(map));

        String url = AppConstant.CLOUD_ROLLCALL;
        System.out.println("自定义时间   params=" + params);
        client.get(url, params, responseHandler);
    }

    /**
     * Same "interface" sequence against CLOUD_ROLLCALL.
     */
    public static void D_SignLessonList(String objs, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = HttpManager.getHttpClientInstance();
        RequestParams params = HttpManager.createBaseRequestParams(inWatch.getContext());
        params.put("interface", objs);
        TreeMap<String, String> map = HttpManager.sign;
        map.put("interface", objs);
        params.put("sign", HttpManager.getSignString(map));

        String url = AppConstant.CLOUD_ROLLCALL;
        // The only method whose log line uses a different label; it prints the same parameter set
        // as the others.
        System.out.println("代签到课程列表   params=" + params);
        client.get(url, params, responseHandler);
    }
    /**
     * Same "interface" sequence against CLOUD_ROLLCALL.
     */
    public static void D_SignUserList(String objs, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = HttpManager.getHttpClientInstance();
        RequestParams params = HttpManager.createBaseRequestParams(inWatch.getContext());
        params.put("interface", objs);
        TreeMap<String, String> map = HttpManager.sign;
        map.put("interface", objs);
        params.put("sign", HttpManager.getSignString(map));

        String url = AppConstant.CLOUD_ROLLCALL;
        System.out.println("自定义时间   params=" + params);
        client.get(url, params, responseHandler);
    }
    /**
     * Same "interface" sequence against CLOUD_ROLLCALL.
     */
    public static void D_Sign(String objs, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = HttpManager.getHttpClientInstance();
        RequestParams params = HttpManager.createBaseRequestParams(inWatch.getContext());
        params.put("interface", objs);
        TreeMap<String, String> map = HttpManager.sign;
        map.put("interface", objs);
        params.put("sign", HttpManager.getSignString(map));

        String url = AppConstant.CLOUD_ROLLCALL;
        System.out.println("自定义时间   params=" + params);
        client.get(url, params, responseHandler);
    }
    /**
     * Body identical to D_Sign, so the two calls produce the same request for the same objs; any
     * difference has to come from the caller's payload.
     */
    public static void D_Sign_T(String objs, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = HttpManager.getHttpClientInstance();
        RequestParams params = HttpManager.createBaseRequestParams(inWatch.getContext());
        params.put("interface", objs);
        TreeMap<String, String> map = HttpManager.sign;
        map.put("interface", objs);
        params.put("sign", HttpManager.getSignString(map));

        String url = AppConstant.CLOUD_ROLLCALL;
        System.out.println("自定义时间   params=" + params);
        client.get(url, params, responseHandler);
    }
}
