<%@ page contentType="text/html; charset=UTF-8" import="com.teldania.util.Security, com.teldania.webapp.mdreport.helper.Constants" %>
<%-- Home page (forward "success"): the modules, each shown unless the action set its no<Module>
     flag for a right the user lacks (auto documentation opens an object by name and type); the
     current repository, or the action's error when there is none; the repository-password popup
     for it; log off. --%>
<html>
<head><title>${pageTitle}</title></head>
<body>
<h2>${pageTitle}</h2>
<p>User: ${Security.escape_XSSAttack_ch(sessionScope.USER_NAME)}
  | <a href="logon.do?LOGOUT=true">Log off</a></p>
<p class="errors">${errors}</p>
<% if (request.getAttribute("noRepo") == null) { %>
<p>Repository: ${Security.escape_XSSAttack_ch(sessionScope.CURRENTREPONAME)}
  (<a href="getRepoPass.do?<%= Constants.encodeString("REPOS=" + session.getAttribute("CURRENTREPONAME")) %>"
      target="repoPass">repository password</a>)</p>
<% } %>
<ul id="modules">
<% if (request.getAttribute("noAdmin") == null) { %>  <li id="admin">Administrator</li>
<% } if (request.getAttribute("noILA") == null) { %>  <li id="ila">Impact and Lineage Analysis</li>
<% } if (request.getAttribute("noDoc") == null) { %>  <li id="doc">Auto Documentation:
    <form method="get" action="servlet/JSSelfDocScreenShot">object <input type="text" name="NAME">
      of type <input type="text" name="TYPE"> <input type="submit" value="Open"></form></li>
<% } if (request.getAttribute("noOP") == null) { %>  <li id="op">Operational Dashboard</li>
<% } if (request.getAttribute("noVD") == null) { %>  <li id="vd">Validation Dashboard</li>
<% } if (request.getAttribute("noDQ") == null) { %>  <li id="dq">Data Quality Reports</li>
<% } %>
</ul>
</body>
</html>
