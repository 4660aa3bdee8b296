package cn.bridevex.midou.uis.fragments;

import com.previewlibrary.GPreviewActivity;

/**
 * Full-screen image preview that every GPreviewBuilder call opens; the library screen as it is.
 */
public class PictureViewActivity extends GPreviewActivity {
}
