/*
 * Builds a warning dialog, shown before G1 learn mode, by running the base AlertDialog builder and
 * then setting a fixed title and message.
 */
package com.teldelia.widget;

import android.content.Context;

/**
 * 进入 G1 学习模式前的注意事项对话框
 */
public class TireLearnNoticeDialog extends AlertDialog {

    public TireLearnNoticeDialog(Context context) {
        super(context);
    }

    @Override
    public TireLearnNoticeDialog builder() {
        super.builder();
        setTitle("注意");
        setMsg("学习前请先连接接收器, 选择要学习的轮胎, 学习中请勿离开本页面");
        // The return type narrows to this subclass, so callers can keep chaining calls on the
        // built dialog.
        return this;
    }
}
