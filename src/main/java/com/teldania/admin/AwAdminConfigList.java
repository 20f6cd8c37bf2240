/*
 * Keeps a space-separated list of setting names in one string: update appends an item or cuts out
 * its first whole-word match along with one adjoining space, and isEnabled checks for a whole-word
 * match.
 */
package com.teldania.admin;

/**
 * Utility class to let the list of ACTA Administrator startup configuration settings be treated as an editable list.
 */
public class AwAdminConfigList {

  private String configString = "";
  
  public AwAdminConfigList(String config) {
    configString = (config == null) ? "" : config;
    assert configString != null;
  }
  
  /**
   * Enabling an item that is already present, or disabling one that is absent, leaves the string
   * unchanged.
   */
  public void update(String item, boolean enable) {
    int idx = indexOfItem(item);
    if (idx >= 0 && enable == false) {
      String toBeReplaced;
      if (moreItemsAfterThisOne(idx, item)) {
        toBeReplaced = item + " ";
      } else if (idx > 0) {
        toBeReplaced = " " + item;
      } else {
        toBeReplaced = item;
      }
      // Example: in "a b c", disabling "c" gives idx 4 with no text after it, so " c" is cut
      // starting at 3, leaving "a b".
      int start = toBeReplaced.startsWith(" ") ? idx - 1 : idx;
      configString = configString.substring(0, start) + configString.substring(start + toBeReplaced.length());
    } else if (idx < 0 && enable == true) {
      configString = configString.concat(configString.length() > 0 ? " " : "").concat(item);
    }
  }
  
  private boolean moreItemsAfterThisOne(int index, String item) {
    return configString.length() > index + item.length();
  }
  
  public boolean isEnabled(String item) {
    return indexOfItem(item) >= 0;
  }
  
  /**
   * Padding both strings with spaces makes only whole words match, and the padded index equals the
   * item's index in configString because both shifts are one.
   */
  private int indexOfItem(String item) {
    return (" " + configString + " ").indexOf(" " + item + " ");
  }
  
  public String toString() {
    return configString;
  }
  
  public void set(String config) {
    configString = (config == null) ? "" : config;
    assert configString != null;
  }
  
}
