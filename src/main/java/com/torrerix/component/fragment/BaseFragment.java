/*
 * Base for fragments built on a view binding: onCreateView creates a new binding every time the
 * view is made and returns its root, and onViewCreated then calls the subclass's onViewInflate.
 */
package com.torrerix.component.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * Fragment 基类：创建视图绑定作为视图，视图创建后初始化
 */
public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {
    private VB binding;

    /**
     * 创建本页的视图绑定
     */
    protected abstract VB inflateBinding();

    /**
     * 视图创建后调用
     */
    protected abstract void onViewInflate();

    /**
     * Returns null until onCreateView has run, unlike the activity and dialog bases, which create
     * their binding on demand.
     */
    public VB getBinding() {
        return binding;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = inflateBinding();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewInflate();
    }
}
