<%@ page contentType="text/html; charset=UTF-8" import="com.teldania.util.Security" %>
<%-- Forced password change (forward "forcecp"). The action reads the old password, the new one as
     "password" and its confirmation; it then logs on again with the new password, so the user's
     logon fields go along hidden. --%>
<html>
<head><title>${pageTitle}</title></head>
<body>
<h2>${logonTo}</h2>
<p>${changePassword}</p>
<p class="errors">${Security.escape_XSSAttack_ch(errors)}</p>
<form method="post" action="logon.do">
  <input type="hidden" name="formAction" value="changePassword">
  <input type="hidden" name="userName" value="${Security.escape_XSSAttack_in_attr_value(LogonForm.userName)}">
  <input type="hidden" name="cmsName" value="${Security.escape_XSSAttack_in_attr_value(LogonForm.cmsName)}">
  <input type="hidden" name="authType" value="${Security.escape_XSSAttack_in_attr_value(LogonForm.authType)}">
  <input type="hidden" name="sapSystem" value="${Security.escape_XSSAttack_in_attr_value(LogonForm.sapSystem)}">
  <input type="hidden" name="sapClient" value="${Security.escape_XSSAttack_in_attr_value(LogonForm.sapClient)}">
  <table>
    <tr><td>${oldPassword}</td><td><input type="password" name="oldPassword"></td></tr>
    <tr><td>${newPassword}</td><td><input type="password" name="password"></td></tr>
    <tr><td>${cfmPassword}</td><td><input type="password" name="cfmPassword"></td></tr>
  </table>
  <input type="submit" value="${logonButton}">
</form>
</body>
</html>
