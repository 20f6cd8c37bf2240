// Placeholder for the reports' script library: the functions the auto-documentation pages call,
// in their plainest form (layout, tips and the tree frame are left to the browser).
function initDom(skinDir, lang) {}
function styleSheet() {}
function resizeContentFrame() {}
function initTip() {}
function syncTreeViewStub(path) {}

// Opens the print dialog (JSSelfDocPrint?PAGETO=...) in a window of its own.
function doDialog(url) {
    window.open(url, "print", "width=700,height=420,resizable=yes");
}

// Shows or hides a report section (COLLAPSE_<code>) or a branch of the mapping tree.
function collapseexpand(code) {
    showBranch("COLLAPSE_" + code);
}
function showBranch(id) {
    var e = document.getElementById(id);
    if (e) e.style.display = e.style.display == "none" ? "" : "none";
}
