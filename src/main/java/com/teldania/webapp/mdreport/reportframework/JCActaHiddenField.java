/*
 * Renders a named hidden HTML input whose name and value are entity-escaped, so quotes or angle
 * brackets in either cannot end the attribute early. save and getControlRepresentation both return
 * the same markup as toString. Adding a data source has no effect.
 */
package com.teldania.webapp.mdreport.reportframework;

import com.teldania.util.AwContext;

import java.io.PrintWriter;

public class JCActaHiddenField extends JCActaControl {
    String _value;

    public JCActaHiddenField(String name, String value) {
        super(name);
        _value = value;
    }

    public void save(PrintWriter out) {
        out.println(toString());
    }

    public void addDatasource(JCActaDatasource dataSource){}

    public String getControlRepresentation(com.teldania.util.AwContext ctx) {
        return toString();
    }

    @Override
    public String toString() {
        // The name comes from the inherited _name field. A null name or value goes through
        // String.valueOf and is written as the text "null". For example, the value a"b is written
        // as value ="a&quot;b".
        return "<Input type =\"HIDDEN\" Name = \"" + escapeAttribute(_name) + "\" value =\"" + escapeAttribute(_value) + "\" >";
    }

    private static String escapeAttribute(String s) {
        // String.valueOf turns null into the four characters "null", so the loop never sees a null
        // reference.
        String text = String.valueOf(s);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public void setValue(Object value) {
        // null is stored as an empty string, so toString writes value ="" and not the text "null".
        _value = (value == null ? "" : value.toString());
    }
    public Object getValue() {
        return _value;
    }
}
