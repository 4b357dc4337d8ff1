/*
 * Shows one page of a start guide. newInstance stores the page position in the fragment arguments
 * under "pos", and onCreate reads it back. onCreateView then inflates an ImageView and picks one
 * of five guide images by that position.
 */
package com.yy.iheima.startup;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import sg.bigo.talriria.iheima.BaseFragment;

import sg.bigo.xhalo.R;

public class StartGuideFragment extends BaseFragment {
    private int position;

    public static Fragment newInstance(int pos) {
        Bundle arguments = new Bundle();
        arguments.putInt("pos", pos);
        Fragment fragment = new StartGuideFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the position saved by newInstance, defaulting to 0 (the first image) when the key
        // is absent; getArguments() is non-null when the fragment was built through newInstance.
        this.position = getArguments().getInt("pos", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView startGuideImage = (ImageView) inflater.inflate(R.layout.start_guide_page, container, false);
        setGuideImage(startGuideImage);
        return startGuideImage;
    }

    private void setGuideImage(ImageView startGuideImage) {
        // The position is taken modulo 5 so any pager index maps to one of the five images; for
        // example position 7 gives 7 % 5 = 2 and the third image, and a negative position gives a
        // negative remainder that falls to default and leaves the layout's image as it is.
        switch (this.position % 5) {
            case 0:
                startGuideImage.setImageResource(R.drawable.start_guide_page1);
                return;
            case 1:
                startGuideImage.setImageResource(R.drawable.start_guide_page2);
                return;
            case 2:
                startGuideImage.setImageResource(R.drawable.start_guide_page3);
                return;
            case 3:
                startGuideImage.setImageResource(R.drawable.start_guide_page4);
                return;
            case 4:
                startGuideImage.setImageResource(R.drawable.start_guide_page5);
                return;
            default:
                return;
        }
    }
}
