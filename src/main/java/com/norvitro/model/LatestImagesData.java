package com.norvitro.model;

/**
 * An item of LatestImagesDataModel.
 */
public class LatestImagesData {
}
