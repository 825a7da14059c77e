/*
 * Displays one image from a URL in a zoomable PhotoView. newInstance stores the URL in the
 * arguments. onAttach keeps the context and reads the URL, so both are set before onCreateView
 * inflates the layout, enables zoom and loads the image through ImageLoader.
 */
package com.caldanor.lovehealthy.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.caldanor.core.glide.ImageLoader;
import com.caldanor.core.view.ZoomView.PhotoView;
import com.caldanor.lovehealthy.R;

public class ImageViewFragment extends Fragment {
    /**
     * Set in onAttach and used as the context for the image load in onCreateView.
     */
    Context context;
    private String imageUrl;
    PhotoView photoView;

    public static ImageViewFragment newInstance(String url) {
        ImageViewFragment fragment = new ImageViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        // Without arguments imageUrl stays null, and that null is what ImageLoader receives.
        if (bundle != null) {
            imageUrl = bundle.getString("url");
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        loadArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imageview, container, false);
        photoView = view.findViewById(R.id.pv_img);
        // Zoom is enabled before the image load starts.
        photoView.enableZoom();
        ImageLoader.loadObject(context, imageUrl, photoView);
        return view;
    }
}
