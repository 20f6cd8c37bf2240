package com.teldania.adapter.webservice.server;

/**
 * <p>Defines basic data nesessary for the web service operation.</p>
 * 
 */
public interface IWSOperation
{

    /**
     * Returns WSDL operation name.
     * @return WSDL operation name
     */
    public String getName();

    /**
     * Returns SOAP action attribute (prefix + WSDL operation name)
     * @return SOAP action attribute (prefix + WSDL operation name)
     */
    public String getSoapAction();

    /**
     * Returns true if security is required for this operation
     * @return true if security is required
     */
    public boolean isSecurityRequired();

    /**
     * Returns true if security is always ignored
     * @return true if security is always ignored for this operation
     */
    public boolean isSecurityAlwaysIgnored();

    /**
     * Returns input message namespace
     * @return input message namespace
     */
    public String getInputNamespace();

    /**
     * Returns input message root element
     * @return input message root element
     */
    public String getInputRootElement();

    /**
     * Returns input message XSD
     * @return input message XSD
     */
    public String getInputMessageXSD();
    
    /**
     * Returns input message root element for the given context.
     * @return input message root element
     */
    public String getInputRootElement(String hostname);
    
    /**
     * Returns input message XSD for the given context.
     * @return input message XSD
     */
    public String getInputMessageXSD(String hostname);

    /**
     * Returns output message namespace
     * @return output message namespace
     */
    public String getOutputNamespace();

    /**
     * Returns output message root element
     * @return output message root element
     */
    public String getOutputRootElement();

    /**
     * Returns output message XSD
     * @return output message XSD
     */
    public String getOutputMessageXSD();
}
