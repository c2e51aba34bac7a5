/*
 * Forwards app usage events to JStatService. Init registers the app's credentials. Each event
 * method stamps a fixed userBehavior code into the caller's map, strips some keys, then hands the
 * map to saveBehaviors, which adds the user id. The maps passed in are changed in place, so
 * callers see the added code and the removed keys afterwards. Every path catches and discards
 * exceptions, so no method here throws to its caller; bad input just means nothing is recorded.
 */
package net.duohuo.statistics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jstv.mystat.JStatService;

import java.util.Map;

public class Statistics {

    public static void init(Context context, Map statisticsInfo) {
        try{
            // A missing appId or appSecret makes get return null and toString throw, which the
            // catch below swallows, so init is skipped just as it is for an empty value.
            if (!TextUtils.isEmpty(statisticsInfo.get("appId").toString()) && !TextUtils.isEmpty(statisticsInfo.get("appSecret").toString())){
                JStatService.init(context, statisticsInfo.get("appId").toString(), statisticsInfo.get("appSecret").toString());
            }
        }catch (Exception e){

        }
    }

    public static void startApp(String url) {

    }

    public static void stopApp(Context context) {

    }

    public static void onResume(Activity activity) {

    }

    public static void onPause(Activity activity) {

    }

    public static void saveBehaviors(Context context, Map userInfo, Map msg){
        try {
            // The user id sent is the map's "id" value as a string. It is an empty string when
            // userInfo is null, empty, or has no "id" entry. msg is passed on unchanged.
            JStatService.saveBehaviors(context, userInfo != null&&userInfo.size()>0&&userInfo.get("id")!=null?userInfo.get("id").toString():"", msg);
        }catch (Exception e){}
    }

    public static void login(Context context, Map userInfo, Map userBehavior) {
        try {
            userBehavior.put("userBehavior", 1);
            saveBehaviors(context,userInfo,userBehavior);
        }catch (Exception e){}
    }


    public static void browse(Context context, Map userInfo, Map pageUrl) {
        try {
            pageUrl.put("userBehavior", 2);
            saveBehaviors(context,userInfo,pageUrl);
        }catch (Exception e){}
    }

    public static void startWatchVideo(Context context, Map userInfo, Map videoInfo) {
    }

    public static void endWatchVideo(Context context, Map userInfo, Map videoInfo) {
    }

    public static void watchVideo(Context context, Map userInfo, Map videoInfo) {
        try {
            videoInfo.put("userBehavior", 3);
            // Removing "title" means the video event is recorded without it; any other keys in
            // videoInfo are sent as given.
            videoInfo.remove("title");
            saveBehaviors(context,userInfo,videoInfo);
        }catch (Exception e){}
    }


    public static void liveVideo(Context context, Map userInfo, Map liveInfo) {
        try {
            liveInfo.put("userBehavior", 5);
            saveBehaviors(context,userInfo,liveInfo);
        }catch (Exception e){}
    }

    public static void comment(Context context, Map userInfo, Map commentInfo) {
        try {
            commentInfo.put("userBehavior", 9);
            // Content and title are dropped before sending, so only the remaining comment keys
            // reach the statistics service.
            commentInfo.remove("content");
            commentInfo.remove("title");
            saveBehaviors(context,userInfo,commentInfo);
        }catch (Exception e){}
    }


    public static void collection(Context context, Map userInfo, Map collectionInfo) {
        try {
            collectionInfo.put("userBehavior", 10);
            collectionInfo.remove("title");
            collectionInfo.remove("type");
            saveBehaviors(context,userInfo,collectionInfo);
        }catch (Exception e){}
    }


    public static void share(Context context, Map userInfo, Map shareInfo) {
        try {
            shareInfo.put("userBehavior", 11);

            // 分享平台（0：微信朋友圈，1：微信好友，2：QQ 空间，3：微博）
            String sharePlatform = shareInfo.get("sharePlatform").toString();

            // A missing sharePlatform throws on toString and the event is dropped. An unrecognised
            // name leaves value empty. For example, "wxsession" is stored back as "1", and both
            // "qq" and "qzone" become "2".
            String value = "";
            if ("wxtimeline".equals(sharePlatform)) {
                value = "0";
            } else if ("wxsession".equals(sharePlatform)) {
                value = "1";
            } else if ("qq".equals(sharePlatform) || "qzone".equals(sharePlatform)) {
                value = "2";
            } else if ("sina".equals(sharePlatform)) {
                value = "3";
            }
            shareInfo.put("sharePlatform", value);
            saveBehaviors(context,userInfo,shareInfo);
        }catch (Exception e){}
    }

    public static void thumbsUp(Context context, Map userInfo, Map thumbsUpInfo) {
        try {
            thumbsUpInfo.put("userBehavior", 12);
            thumbsUpInfo.remove("title");
            thumbsUpInfo.remove("operationType");
            saveBehaviors(context,userInfo,thumbsUpInfo);
        }catch (Exception e){}
    }

}
