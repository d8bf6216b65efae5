/*
 * Wraps the ContentDataMap delivered through onParseDone, which DataHelper's seek methods read
 * later.
 */
package com.jalrolix.cameraplatform.model.cdn;

public class DataMap {
  private ContentDataMap contentDataMap;

  public ContentDataMap getContentDataMap() {
    return contentDataMap;
  }

  public void setContentDataMap(ContentDataMap contentDataMap) {
    this.contentDataMap = contentDataMap;
  }
}
