/*
 * Describes one validation rule: names, transform, description, data flow path and configurations.
 * Its paths are rebuilt on each call from the attached DataFlowPathDto and transform name, and the
 * MD5 hex of those paths is the key used to match the rule against the DQ tables. The name getters
 * strip double quotes, but the hash methods read the raw fields.
 */
package com.teldania.webapp.mdreport.dto;

import com.teldania.util.log.ActaLoggerManager;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.logging.Logger;

public class ValidationRuleDto implements Serializable {
    protected static Logger _logger = ActaLoggerManager.getLogger(ValidationRuleDto.class);
    private long jobKey;
    private String ruleName;
    private String columnName;
    private String transformName;
    private String path;
    private String path1;
    private DataFlowPathDto dfPath;
    private String description;
    private int included;
    private ArrayList systemConfiguration;
    static final long serialVersionUID = 0L;

    public long getJobKey() {
        return jobKey;
    }

    public void setJobKey(long jobKey) {
        this.jobKey = jobKey;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getColumnName() {
        // Removes every double quote, so a quoted CUST_ID becomes CUST_ID; null passes through
        // unchanged.
        if (columnName != null) {
            return columnName.replaceAll("\"", "");
        }
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public DataFlowPathDto getDfPath() {
        return dfPath;
    }

    public void setDfPath(DataFlowPathDto dfPath) {
        this.dfPath = dfPath;
    }

    public String getTransformName() {
        return transformName;
    }

    public void setTransformName(String transformName) {
        this.transformName = transformName;
    }

    public String getRuleName() {
        // If rule name is not set, then use the column name
        if (this.ruleName == null) {
            // Falls back to the quote-stripped column name, so this can still return null when
            // both are unset.
            return getColumnName();
        }
        return this.ruleName.replaceAll("\"", "");
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    //Returns a unique path for this rule
    public String getPath() {
        // Recomputed on each call and written into the field, so no earlier value survives; e.g.
        // path DF_A and transform Q1 give DF_A/Q1, and either part missing gives null.
        if (transformName != null && dfPath != null) {
            path = dfPath.getPath() + "/" + transformName;
        } else {
            path = null;
        }
        return path;
    }

    public String getPath1() {
        //Returns a unique path for this rule
        if (dfPath == null) {
            path1 = null;
        } else {
            path1 = dfPath.getPath();
        }
        return path1;
    }

    public String getPathMD5Hash() {
        /* Generates the MD5 Hash for the Path+ColName combination
    * This unique PathID is used to the check the dq tables for any rule that matches
    * the above combination */
        String output = null;
        try {
            // Hashes "/" + path + "/" + raw rule name or column name; with path DF_A/Q1 and column
            // COL the input is /DF_A/Q1/COL, and a null path is concatenated as the text null. The
            // result is 32 hex characters, or null if MD5 is unavailable.
            byte[] b =
                MessageDigest.getInstance("MD5").digest(("/" + getPath() + "/" + ((ruleName == null) ? this.columnName : this.ruleName)).getBytes());
            output = byteArrayToHexString(b);
        } catch (NoSuchAlgorithmException ex) {
            _logger.warning(ex.getLocalizedMessage());
        }
        return output;
    }

    public String getVPathMD5Hash() {
        String output = null;
        try {
            // Same as getPathMD5Hash but over "/" + path alone, without the rule or column name.
            byte[] b = MessageDigest.getInstance("MD5").digest(("/" + getPath()).getBytes());
            output = byteArrayToHexString(b);
        } catch (NoSuchAlgorithmException ex) {
            _logger.warning(ex.getLocalizedMessage());
        }
        return output;
    }

    /**
     * Turns each byte into two lowercase hex digits, high nibble first, e.g. 0x3C gives 3c; null
     * or empty input gives null.
     */
    static String byteArrayToHexString(byte[] in) {
        byte ch = 0x00;
        int i = 0;
        if (in == null || in.length <= 0)
            return null;
        String[] pseudo = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };
        StringBuffer out = new StringBuffer(in.length * 2);
        while (i < in.length) {
            // first 4 bits
            ch = (byte)(in[i] & 0xF0); // Strip off high nibble
            ch = (byte)(ch >>> 4); // shift the bits down
            // The shift promotes the byte to int with sign extension, so for 0xF0 the cast back
            // gives -1; masking restores 15, i.e. f, and keeps the index within 0..15.
            ch = (byte)(ch & 0x0F); // must do this is high order bit is on!
            out.append(pseudo[(int)ch]); // convert the nibble to a String Character
            // second 4
            ch = (byte)(in[i] & 0x0F); // Strip off low nibble
            out.append(pseudo[(int)ch]); // convert the nibble to a String Character
            i++;
        }
        String rslt = new String(out);
        return rslt;
    }

    public int getIncluded() {
        return included;
    }

    public void setIncluded(int included) {
        this.included = included;
    }

    public ArrayList getSystemConfiguration() {
        return systemConfiguration;
    }

    public void setSystemConfiguration(ArrayList systemConfiguration) {
        this.systemConfiguration = systemConfiguration;
    }

    public String getSysConf() {
        // Reads only the first entry, which must be a SystemConfigurationDto; a null or empty list
        // gives a single space.
        if (systemConfiguration != null && systemConfiguration.size() != 0) {
            return ((SystemConfigurationDto) systemConfiguration.get(0)).getName();
        }
        return " ";
    }
}
