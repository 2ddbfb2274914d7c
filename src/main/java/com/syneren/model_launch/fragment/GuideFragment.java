package com.syneren.model_launch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.syneren.model_launch.R;
import com.syneren.model_launch.databinding.FragmentGuideBinding;

/**
 * One guide page: a picture, a title and a text. The values travel as arguments, so a page the
 * pager makes anew (after the process was gone) shows the same.
 */
public class GuideFragment extends Fragment {

    /**
     * The framework recreates fragments through this constructor and restores the saved arguments,
     * so a page must not depend on fields.
     */
    public GuideFragment() {
    }

    public GuideFragment(int image, String title, String content) {
        Bundle args = new Bundle();
        args.putInt("image", image);
        args.putString("title", title);
        args.putString("content", content);
        setArguments(args);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentGuideBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_guide, container, false);
        // Throws if no arguments were ever set, as when only the empty constructor ran.
        Bundle args = requireArguments();
        binding.image.setImageResource(args.getInt("image"));
        binding.title.setText(args.getString("title"));
        binding.content.setText(args.getString("content"));
        return binding.getRoot();
    }
}
