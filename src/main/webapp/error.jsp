<%@ page contentType="text/html; charset=UTF-8" import="com.teldania.util.Security" %>
<%-- Error page: the report servlets forward here when a right is denied (errors, pageTitle); the
     actions' "error" forward adds the stack trace (stacks), "noaccess" only the message. --%>
<html>
<head><title>${pageTitle}</title></head>
<body>
<h2>${pageTitle}</h2>
<p class="errors">${Security.escape_XSSAttack_ch(errors)}</p>
<pre>${Security.escape_XSSAttack_ch(stacks)}</pre>
<p><a href="${pageContext.request.contextPath}/logon.do">Home</a></p>
</body>
</html>
