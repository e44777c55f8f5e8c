/*
 * Listener for share outcomes; the complete, error and cancel methods each receive the ShareSDK
 * Platform involved, and OnPopClose takes no arguments.
 */
package com.jalsaza.universitystrategy.history.model.MyInterface;

import cn.sharesdk.framework.Platform;

/**
 * 分享回调监听
 */
public interface IShareListener {

    void OnShareComplete(Platform platform);
    void OnShareError(Platform platform,String errorMsg);
    void OnShareCancel(Platform platform);
    void OnPopClose();
}
