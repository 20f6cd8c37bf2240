<%@ page contentType="text/html; charset=UTF-8" import="com.teldania.util.Security" %>
<%-- Repository-password popup (GetRepoPass, forward "success"). With actionDone or cancelDone the
     popup is finished and closes; otherwise it asks for user and password of each repository in
     repoMap (invalidPass marks those whose password failed) and posts them with okbutton or
     cancelbutton. --%>
<html>
<head><title>${pageTitle}</title></head>
<body>
<h2>${pageTitle}</h2>
<p>User: ${Security.escape_XSSAttack_ch(username)}${empty repoName ? '' : '; repository: '}${Security.escape_XSSAttack_ch(repoName)}</p>
<p class="errors">${errors}</p>
<% if (request.getAttribute("actionDone") != null || request.getAttribute("cancelDone") != null) { %>
<p id="done">${cancelDone != null ? 'Cancelled' : 'Done'}</p>
<p>Report: ${reportURL}</p>
<script>if (window.opener) window.close();</script>
<% } else { %>
<form method="post" action="getRepoPass.do">
  <table>
<% Object[] repos = (Object[]) request.getAttribute("repoMap");
   Object[] invalid = (Object[]) request.getAttribute("invalidPass");
   for (int i = 0; repos != null && i < repos.length; i++) {
       String name = Security.escape_XSSAttack_in_attr_value(String.valueOf(repos[i])); %>
    <tr><td><%= name %><%= invalid != null && Boolean.TRUE.equals(invalid[i]) ? " (password incorrect)" : "" %>
          <input type="hidden" name="repositories" value="<%= name %>"></td>
        <td><input type="text" name="usernames"></td>
        <td><input type="password" name="passwords"></td></tr>
<% } %>
  </table>
  <button type="submit" name="formAction" value="okbutton">${labelButtonOk}</button>
  <button type="submit" name="formAction" value="cancelbutton">${labelButtonCancel}</button>
</form>
<% } %>
</body>
</html>
