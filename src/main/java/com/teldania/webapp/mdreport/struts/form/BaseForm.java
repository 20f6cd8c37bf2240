package com.teldania.webapp.mdreport.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Base of the form beans. It holds the formAction request property, which names the button a
 * page posted; it stays null when the request carried none.
 */
public class BaseForm extends ActionForm {

    private static final long serialVersionUID = 1L;

    private String formAction;

    /**
     * @return Returns the formAction.
     */
    public String getFormAction() {
        return formAction;
    }

    /**
     * @param action The action to set.
     */
    public void setFormAction(String action) {
        formAction = action;
    }

    /**
     * Runs before the form is populated, so an action posted with an earlier request does not
     * survive into the next one.
     */
    @Override
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        super.reset(mapping, request);
        formAction = null;
    }
}
