/*
 * Builds analytics ("bi") event payloads for CMS screens and hands each one to the host through
 * the callback held by the KGCMS singleton. Every public method takes the same path: look up the
 * current callback, return silently if none is registered, start a JSON object from
 * JsonUtil.putType("bi"), add an "event" name plus event-specific keys, then pass it through
 * KGCMSError.None.toJSONObj to onCMSCallback. The class keeps no state, so methods may be called
 * in any order. Some events nest a second JSON object, stored as a string, under shareMessage or
 * message.
 */
package com.lorlabex.cms.utils;

import com.lorlabex.cms.KGCMS;
import com.lorlabex.cms.KGCMSError;
import com.lorlabex.cms.OnCMSCallback;
import com.lorlabex.tools.JsonUtil;

import org.json.JSONObject;

 public class CmsBiUtil {

    /**
     * There is nothing to initialise because the class holds no fields, so every instance behaves
     * the same.
     */
    public CmsBiUtil() {
    }

    // 打开周年庆弹窗
    public void openAnniversaryWindow() {
        // The callback is read fresh on each call rather than cached, so a callback registered
        // later is picked up. An event fired before any callback exists is dropped, not queued.
        OnCMSCallback mCallBack = KGCMS.getInstance().getKGCMSCallback();
        if (mCallBack != null) {
            JSONObject json = JsonUtil.putType("bi");
            JsonUtil.put(json, "event", "anniversary_open_event");
            // The payload has the same shape as the close event below except for the event name,
            // and no extra keys are sent.
            mCallBack.onCMSCallback(KGCMSError.None.toJSONObj(json));
        }
    }

     // 关闭周年庆弹窗
    public void closeAnniversaryWindow() {
        OnCMSCallback mCallBack = KGCMS.getInstance().getKGCMSCallback();
        if (mCallBack != null) {
            JSONObject json = JsonUtil.putType("bi");
            JsonUtil.put(json, "event", "anniversary_close_event");
            mCallBack.onCMSCallback(KGCMSError.None.toJSONObj(json));
        }
    }

    // 打开游戏活动页面
    public void openGameActivity(String origin, String url) {
        OnCMSCallback mCallBack = KGCMS.getInstance().getKGCMSCallback();
        if (mCallBack != null) {
            JSONObject json = JsonUtil.putType("bi");
            JsonUtil.put(json, "event", "game_activity_open");
            JsonUtil.put(json, "source", origin);
            JsonUtil.put(json, "page_url", url);
            // page_title is always an empty string on open. Only closeGameActivity carries a real
            // title.
            JsonUtil.put(json, "page_title", "");
            mCallBack.onCMSCallback(KGCMSError.None.toJSONObj(json));
        }
    }

    // 关闭游戏活动页面
    public void closeGameActivity(String origin, String url, String title) {
        OnCMSCallback mCallBack = KGCMS.getInstance().getKGCMSCallback();
        if (mCallBack != null) {
            JSONObject json = JsonUtil.putType("bi");
            JsonUtil.put(json, "event", "game_activity_close");
            JsonUtil.put(json, "source", origin);
            JsonUtil.put(json, "page_url", url);
            JsonUtil.put(json, "page_title", title);
            mCallBack.onCMSCallback(KGCMSError.None.toJSONObj(json));
        }
    }

    // 游戏活动页面加载失败
    public void loadGameActivityFailed(String url, String source) {
        // The argument order is (url, source), the reverse of openGameActivity's (origin, url), so
        // callers must not swap them.
        OnCMSCallback mCallBack = KGCMS.getInstance().getKGCMSCallback();
        if (mCallBack != null) {
            JSONObject json = JsonUtil.putType("bi");
            JsonUtil.put(json, "event", "game_activity_load_error");
            JsonUtil.put(json, "source", source);
            JsonUtil.put(json, "page_url", url);
            mCallBack.onCMSCallback(KGCMSError.None.toJSONObj(json));
        }
    }

    // 点击CMS弹窗按钮
    public void clickPopWindowButton(String title, String url) {
        OnCMSCallback mCallBack = KGCMS.getInstance().getKGCMSCallback();
        if (mCallBack != null) {
            JSONObject json = JsonUtil.putType("bi");
            JsonUtil.put(json, "event", "pop_window_click_event");
            JsonUtil.put(json, "btnText", title);
            // The url argument is stored under the key "linkType", so the receiver reads the link
            // from there.
            JsonUtil.put(json, "linkType", url);
            mCallBack.onCMSCallback(KGCMSError.None.toJSONObj(json));
        }
    }

    // 点击资讯轮播
    public void clickNewsLoop(String title, String id) {
        OnCMSCallback mCallBack = KGCMS.getInstance().getKGCMSCallback();
        if (mCallBack != null) {
            JSONObject json = JsonUtil.putType("bi");
            JsonUtil.put(json, "event", "information_rotation_click_event");
            // The parameters arrive as (title, id) but are written to articleId and articleTitle.
            JsonUtil.put(json, "articleId", id);
            JsonUtil.put(json, "articleTitle", title);
            mCallBack.onCMSCallback(KGCMSError.None.toJSONObj(json));
        }
    }

    // 网页加载异常
    public void webLoadFailed(String position) {
        OnCMSCallback mCallBack = KGCMS.getInstance().getKGCMSCallback();
        if (mCallBack != null) {
            JSONObject json = JsonUtil.putType("bi");
            JsonUtil.put(json, "event", "web_load_failed");
            // position is the only detail sent. web_error_refresh below uses the same one-key
            // shape, so failures and refreshes can be matched by position.
            JsonUtil.put(json, "position", position);
            mCallBack.onCMSCallback(KGCMSError.None.toJSONObj(json));
        }
    }

    // 点击错误页面刷新按钮
    public void clickWebErrorRefresh(String position) {
        OnCMSCallback mCallBack = KGCMS.getInstance().getKGCMSCallback();
        if (mCallBack != null) {
            JSONObject json = JsonUtil.putType("bi");
            JsonUtil.put(json, "event", "web_error_refresh");
            JsonUtil.put(json, "position", position);
            mCallBack.onCMSCallback(KGCMSError.None.toJSONObj(json));
        }
    }

    // 网页分享
    public void clickBrowserShare(String event, String title, String imgUrl, String shareUrl, String position, String shareType) {
        OnCMSCallback mCallBack = KGCMS.getInstance().getKGCMSCallback();
        if (mCallBack != null) {
            JSONObject json = JsonUtil.putType("bi");
            // The event name comes from the caller, unlike in most methods here, so one method
            // serves several share events. shareType is sent as shareId.
            JsonUtil.put(json, "event", event);
            JsonUtil.put(json, "shareId", shareType);
            JSONObject shareJson = new JSONObject();
            JsonUtil.put(shareJson, "Title", title);
            JsonUtil.put(shareJson, "Image", imgUrl);
            JsonUtil.put(shareJson, "URL", shareUrl);
            JsonUtil.put(shareJson, "Position", position);
            // The nested object is stored as its string form, e.g.
            // {"Title":"A","Image":"i.png","URL":"u","Position":"p"} as one text value, so the
            // receiver must parse it a second time.
            JsonUtil.put(json, "shareMessage", shareJson.toString());
            mCallBack.onCMSCallback(KGCMSError.None.toJSONObj(json));
        }
    }

    // 网页分享结果
    public void browserShareResult(String title, String imgUrl, String shareUrl, String position, String shareType, String channel) {
        OnCMSCallback mCallBack = KGCMS.getInstance().getKGCMSCallback();
        if (mCallBack != null) {
            JSONObject json = JsonUtil.putType("bi");
            // The event name and status "Success" are fixed, so this method only reports
            // successful shares.
            JsonUtil.put(json, "event", "anniversary_share_done_event");
            JsonUtil.put(json, "shareId", shareType);
            JsonUtil.put(json, "channel", channel);
            JsonUtil.put(json, "status", "Success");
            JSONObject shareJson = new JSONObject();
            JsonUtil.put(shareJson, "Title", title);
            JsonUtil.put(shareJson, "Image", imgUrl);
            JsonUtil.put(shareJson, "URL", shareUrl);
            JsonUtil.put(shareJson, "Position", position);
            JsonUtil.put(json, "shareMessage", shareJson.toString());
            mCallBack.onCMSCallback(KGCMSError.None.toJSONObj(json));
        }
    }

    // 保存图片
    public void savePicture(String event, String position, String status) {
        OnCMSCallback mCallBack = KGCMS.getInstance().getKGCMSCallback();
        if (mCallBack != null) {
            JSONObject json = JsonUtil.putType("bi");
            JsonUtil.put(json, "event", event);
            JsonUtil.put(json, "position", position);
            // status is attached only for the done event and ignored for any other event name.
            // Calling equals on the literal means a null event just skips status instead of
            // throwing.
            if ("save_picture_done_event".equals(event)) {
                JsonUtil.put(json, "status", status);
            }
            mCallBack.onCMSCallback(KGCMSError.None.toJSONObj(json));
        }
    }

    // 点击周年庆图片合集
    public void clickAnniversaryImageCollection(String openUrl) {
        OnCMSCallback mCallBack = KGCMS.getInstance().getKGCMSCallback();
        if (mCallBack != null) {
            JSONObject json = JsonUtil.putType("bi");
            JsonUtil.put(json, "event", "anniversary_popup_set_event");
            JsonUtil.put(json, "openUrl", openUrl);
            mCallBack.onCMSCallback(KGCMSError.None.toJSONObj(json));
        }
    }

    // 关闭购买成功弹窗
    public void closeIapSucceedWindow(String event, String windowId, String windowTitle, String giftId) {
        OnCMSCallback mCallBack = KGCMS.getInstance().getKGCMSCallback();
        if (mCallBack != null) {
            JSONObject json = JsonUtil.putType("bi");
            // The event name is supplied by the caller. The window id, title and gift id map to
            // display_id, display_name and iap_product_id.
            JsonUtil.put(json, "event", event);
            JsonUtil.put(json, "display_id", windowId);
            JsonUtil.put(json, "display_name", windowTitle);
            JsonUtil.put(json, "iap_product_id", giftId);
            mCallBack.onCMSCallback(KGCMSError.None.toJSONObj(json));
        }
    }

    // 关闭Cms弹窗
    public void closePopWindow(String windowId) {
        OnCMSCallback mCallBack = KGCMS.getInstance().getKGCMSCallback();
        if (mCallBack != null) {
            JSONObject json = JsonUtil.putType("bi");
            JsonUtil.put(json, "event", "popup_window_close");
            JsonUtil.put(json, "popup_id", windowId);
            mCallBack.onCMSCallback(KGCMSError.None.toJSONObj(json));
        }
    }

    // 打开礼包弹窗
    public void openGiftWindow(String origin) {
        OnCMSCallback mCallBack = KGCMS.getInstance().getKGCMSCallback();
        if (mCallBack != null) {
            JSONObject json = JsonUtil.putType("bi");
            JsonUtil.put(json, "event", "gift_window_open");
            JsonUtil.put(json, "source", origin);
            mCallBack.onCMSCallback(KGCMSError.None.toJSONObj(json));
        }
    }

    // 点击购买礼包
    public void clickPayForGift(String windowTitle, String windowId, String giftId, String quantity) {
        OnCMSCallback mCallBack = KGCMS.getInstance().getKGCMSCallback();
        if (mCallBack != null) {
            JSONObject json = JsonUtil.putType("bi");
            JsonUtil.put(json, "event", "pay_for_gift_event");
            JSONObject messageJson = new JSONObject();
            JsonUtil.put(messageJson, "windowTitle", windowTitle);
            JsonUtil.put(messageJson, "windowId", windowId);
            JsonUtil.put(messageJson, "giftId", giftId);
            JsonUtil.put(messageJson, "quantity", quantity);
            // The four fields are grouped in a nested object and serialised to a string under
            // "message", e.g. {"windowTitle":"T","windowId":"7","giftId":"g1","quantity":"2"}.
            // quantity is passed as a string.
            JsonUtil.put(json, "message", messageJson.toString());
            mCallBack.onCMSCallback(KGCMSError.None.toJSONObj(json));
        }
    }

    // 点击攻略
    public void clickStrategy(String windowTitle, String windowId, String giftId, String articleId) {
        OnCMSCallback mCallBack = KGCMS.getInstance().getKGCMSCallback();
        if (mCallBack != null) {
            JSONObject json = JsonUtil.putType("bi");
            JsonUtil.put(json, "event", "click_strategy_event");
            JSONObject messageJson = new JSONObject();
            JsonUtil.put(messageJson, "windowTitle", windowTitle);
            JsonUtil.put(messageJson, "windowId", windowId);
            JsonUtil.put(messageJson, "giftId", giftId);
            JsonUtil.put(messageJson, "articleId", articleId);
            // This uses the same nested "message" layout as clickPayForGift, with articleId in
            // place of quantity.
            JsonUtil.put(json, "message", messageJson.toString());
            mCallBack.onCMSCallback(KGCMSError.None.toJSONObj(json));
        }
    }

    // 点击标签栏
    public void clickCmsTabView(String event) {
        OnCMSCallback mCallBack = KGCMS.getInstance().getKGCMSCallback();
        if (mCallBack != null) {
            JSONObject json = JsonUtil.putType("bi");
            // Only the caller's event name is sent, so any tab detail must be carried in that
            // name.
            JsonUtil.put(json, "event", event);
            mCallBack.onCMSCallback(KGCMSError.None.toJSONObj(json));
        }
    }

    // 点击分享
    public void clickCmsShare(String title, String imgUrl, String activityUrl, String pageId, String shareChannel) {
        OnCMSCallback mCallBack = KGCMS.getInstance().getKGCMSCallback();
        if (mCallBack != null) {
            JSONObject json = JsonUtil.putType("bi");
            JsonUtil.put(json, "channel", shareChannel);
            // pageId is the one argument normalised here: null becomes "", so shareId is always a
            // string. The other arguments pass through as given.
            JsonUtil.put(json, "shareId", pageId == null ? "" : pageId);
            JsonUtil.put(json, "event", "share_done_event");
            JSONObject messageJson = new JSONObject();
            JsonUtil.put(messageJson, "Title", title);
            JsonUtil.put(messageJson, "Image", imgUrl);
            JsonUtil.put(messageJson, "URL", activityUrl);
            // Unlike the message in clickBrowserShare, this nested share message has no Position
            // key.
            JsonUtil.put(json, "shareMessage", messageJson.toString());
            mCallBack.onCMSCallback(KGCMSError.None.toJSONObj(json));
        }
    }

    // 关闭cms网页
    public void closeCmsWindow() {
        OnCMSCallback mCallBack = KGCMS.getInstance().getKGCMSCallback();
        if (mCallBack != null) {
            JSONObject json = JsonUtil.putType("bi");
            // The payload carries only the event name, with no page or window identifier.
            JsonUtil.put(json, "event", "close_event");
            mCallBack.onCMSCallback(KGCMSError.None.toJSONObj(json));
        }
    }

}
