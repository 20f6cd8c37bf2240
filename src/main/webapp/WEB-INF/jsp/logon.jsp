<%@ page contentType="text/html; charset=UTF-8" import="com.teldania.util.Security, java.util.Map, com.teldania.webapp.mdreport.struts.form.LogonForm" %>
<%-- Logon page (forwards "fail" and "logon"): the labels the action sets, the form pre-filled from
     the LogonForm bean; posts to logon.do with formAction set, so the action tries the credentials. --%>
<html>
<head><title>${pageTitle}</title></head>
<body>
<h2>${logonTo}</h2>
<p>${logonInst1} ${logonInst2}</p>
<p class="errors">${Security.escape_XSSAttack_ch(errors)}</p>
<form method="post" action="logon.do">
  <input type="hidden" name="formAction" value="logon">
  <input type="hidden" name="urlQuery" value="${Security.escape_XSSAttack_in_attr_value(param.urlQuery)}">
  <table>
    <tr><td>${cmsSystemLabel}</td><td><input type="text" name="cmsName" value="${Security.escape_XSSAttack_in_attr_value(LogonForm.cmsName)}"></td></tr>
    <tr><td>${userLabel}</td><td><input type="text" name="userName" value="${Security.escape_XSSAttack_in_attr_value(LogonForm.userName)}"></td></tr>
    <tr><td>${passLabel}</td><td><input type="password" name="password"></td></tr>
    <tr><td>${authTypeLabel}</td><td><select name="authType">
<% Map<?, ?> options = (Map<?, ?>) request.getAttribute("authOptions");
   LogonForm form = (LogonForm) request.getAttribute("LogonForm");
   if (options != null) for (Map.Entry<?, ?> o : options.entrySet()) { %>
      <option value="<%= o.getKey() %>"<%= form != null && o.getKey().equals(form.getAuthType()) ? " selected" : "" %>><%= o.getValue() %></option>
<% } %>
    </select></td></tr>
    <tr><td>${sapSystemLabel}</td><td><input type="text" name="sapSystem" value="${Security.escape_XSSAttack_in_attr_value(LogonForm.sapSystem)}"></td></tr>
    <tr><td>${sapClientLabel}</td><td><input type="text" name="sapClient" value="${Security.escape_XSSAttack_in_attr_value(LogonForm.sapClient)}"></td></tr>
  </table>
  <input type="submit" value="${logonButton}">
</form>
</body>
</html>
