/*
 * Represents one row of variable or parameter metadata, read through column keys such as VP_NAME
 * and VP_DTYPE. Numeric fields are converted with getIntValue. The stored data-type code is mapped
 * to a type name through the k constants and their string counterparts. Callers set the VALUE
 * entry, and setValue can first pass it through ValidateDataType, a protected method that
 * subclasses can override.
 */
package com.teldania.repo;

import com.teldania.util.ActaException;

public class ALVarParam extends ALRepoObject
{
    public static final String PARENT_OBJECT="PARENT_OBJID";
    public static final String PARENT_OBJECT_TYPE="PARENT_OBJTYPE";
    public static final String NAME="VP_NAME"; 
    public static final String TYPE="VP_TYPE"; 
    public static final String SEQUENCE="VP_SEQNUM"; 
    public static final String DATA_TYPE="VP_DTYPE"; 
    public static final String DATA_PRECISION="VP_DPREC"; 
    public static final String DATA_SIZE="VP_DSIZE"; 
    public static final String DATA_SCALE="VP_DSCAL"; 
    public static final String DATA_DESCRIPTION="VP_DESC"; 
    
    /**
     * VP_TYPE value that marks global variables; ALVarParams filters on the same literal.
     */
    public static final String TYPE_GLOBAL="GlobalVariable";
    
    //Variable types   
    public static final String REAL="real";
    public static final String FLOAT="float";
    public static final String DOUBLE="double";
    
    public static final String INTEGER="int";    
    public static final String DECIMAL="decimal";
    
    public static final String FIXED_STRING="string";
    public static final String VARIABLE_STRING="varchar";
    public static final String DATE="date";
    public static final String TIME="time";
    public static final String INTERVAL="interval";
    public static final String DATE_TIME="datetime";    
    public static final String LONG="long";
    
    public static final String TIMESTAMP="timestamp";
    
    public static final String VALUE="VALUE";
    
    
    /**
     * Stored VP_DTYPE codes; each pairs with the type name of the same meaning above, and codes in
     * the gaps have no name here.
     */
    public static final int kREAL=0;
    public static final int kFLOAT=1;
    public static final int kDOUBLE=2;
    public static final int kINTEGER=5;
    public static final int kDECIMAL=6;
    public static final int kFIXED_STRING=9;
    public static final int kVARIABLE_STRING=11;
    public static final int kDATE=13;
    public static final int kTIME=14;
    public static final int kINTERVAL=15;
    public static final int kDATE_TIME=16;
    public static final int kLONG=21;
    public static final int kTIMESTAMP=23;


    public ALVarParam(ActaRepository repository) { super(repository); }

    public ALVarParam(ActaRepository repository,
                        ActaDataSet values)
        throws ActaException
    {
        super(repository);
        fillValues(values);
    }

    protected ALRepoObject createNewObject( ActaRepository repository,
                                            ActaDataSet values)
        throws ActaException
    {
        return new ALVarParam(repository, values);
    }

    public String getName() { return get(NAME); }    

    public String getType() { return get(TYPE); }
    
    public int getDataType() { return getIntValue(get(DATA_TYPE)); }
    
    public int getPrecision() { return getIntValue(get(DATA_PRECISION)); }
    
    public int getScale() { return getIntValue(get(DATA_SCALE)); }
    
    public int getSize() { return getIntValue(get(DATA_SIZE)); }

    public String getDescription() { return get(DATA_DESCRIPTION);}


    /**
     * Maps the code to its name; for example, 11 gives "varchar" and 23 gives "timestamp", while a
     * code without a case, such as 3, gives "Unknown".
     */
    public String getDecodedDataType() {
        int dataType=this.getDataType();
        switch(dataType)
        {
            case kREAL:return REAL;
            case kFLOAT:return FLOAT;
            case kDOUBLE:return DOUBLE;
            case kINTEGER:return INTEGER;
            case kDECIMAL:return DECIMAL;
            case kFIXED_STRING:return FIXED_STRING;
            case kVARIABLE_STRING:return VARIABLE_STRING;
            case kDATE:return DATE;
            case kTIME:return TIME;
            case kINTERVAL:return INTERVAL;
            case kDATE_TIME :return DATE_TIME;
            case kLONG:return LONG;
            case kTIMESTAMP:return TIMESTAMP;
            default:return "Unknown";
        }
    }
    

    public String getValue(){ return get(VALUE); }   

    public void setValue(String val)
    {
        put(VALUE,val);
    }

    /**
     * With validate false this is the same as setValue(val); with true, ValidateDataType runs
     * first, and any ActaException it throws leaves the value unchanged.
     */
    public void setValue(String val,boolean validate) throws ActaException
    {
        if (validate)
            ValidateDataType(val);
        setValue(val);
    }
    /**
     * Has an empty body in this class, so every value is accepted unless a subclass overrides
     * this.
     */
    protected void ValidateDataType(String val) throws ActaException
    {

    }
}
