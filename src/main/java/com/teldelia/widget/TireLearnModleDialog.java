package com.teldelia.widget;

import android.content.Context;

/**
 * G1 接收器学习轮胎 ID 时显示的 "学习中" 对话框 (一个 AlertDialog, 按钮由调用方设为取消学习)
 */
public class TireLearnModleDialog extends AlertDialog {

    public TireLearnModleDialog(Context context) {
        super(context);
    }

    @Override
    public TireLearnModleDialog builder() {
        super.builder();
        setTitle("学习中...");
        setMsg("请给当前轮胎的发射器放气或充气, 接收器收到发射器的信号后自动完成学习");
        return this;
    }
}
