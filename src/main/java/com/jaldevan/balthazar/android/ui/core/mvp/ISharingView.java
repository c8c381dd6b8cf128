package com.jaldevan.balthazar.android.ui.core.mvp;

import com.jaldevan.balthazar.android.ui.core.SharingType;

/**
 * A view that can share a content: contentInfos fill the share text of the type.
 */
public interface ISharingView {

    void displayShareDialog(SharingType deepLinkType, String contentId, String... contentInfos);
}
