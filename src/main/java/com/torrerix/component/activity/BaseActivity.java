/*
 * Base for activities built on a view binding: onCreate creates the binding, shows its root as the
 * content view, then hands control to the subclass's onViewInflate.
 */
package com.torrerix.component.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

/**
 * 页面基类：创建视图绑定并设为内容，然后初始化页面
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {
    private VB binding;

    /**
     * 创建本页的视图绑定
     */
    protected abstract VB createBinding();

    /**
     * 内容视图设置后调用一次
     */
    protected abstract void onViewInflate();

    public VB getBinding() {
        if (binding == null) {
            binding = createBinding();
        }
        return binding;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This goes through getBinding, so subclasses later read the same binding instance that is
        // shown here.
        setContentView(getBinding().getRoot());
        onViewInflate();
    }
}
