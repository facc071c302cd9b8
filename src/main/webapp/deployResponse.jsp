<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>Deploy response</title></head>
<body>
<h3>Deploy response</h3>
<pre>${sessionScope.rsltStr}</pre>
</body>
</html>
