// Placeholder: the reports' pages load this script; what they call is in acta.js.
