/*
 * Base for dialogs built on a view binding: the binding is created on the first getBinding call
 * and reused, and onCreate drops the title, sets the binding root as content, makes the window
 * background transparent, then calls initView.
 */
package com.torrerix.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import androidx.viewbinding.ViewBinding;

/**
 * 弹窗基类：视图绑定在第一次使用时创建，弹窗创建时设为内容并初始化
 */
public abstract class BaseDialog<VB extends ViewBinding> extends Dialog {
    private VB binding;

    public BaseDialog(Context context) {
        super(context);
    }

    /**
     * 创建本弹窗的视图绑定
     */
    protected abstract VB inflateBinding();

    /**
     * 内容视图设置后调用一次
     */
    protected abstract void initView();

    public VB getBinding() {
        if (binding == null) {
            binding = inflateBinding();
        }
        return binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the platform throws if a
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getBinding().getRoot());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        initView();
    }
}
