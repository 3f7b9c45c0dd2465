package com.telrano.activity;

/**
 * 选择图片的页面
 * 
 */
public class SelectorPhotoTActivity {}
