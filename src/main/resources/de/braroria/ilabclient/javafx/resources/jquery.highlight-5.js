/*
 * Minimal jQuery highlight plugin for the report search (BefundansichtController):
 *   $(sel).highlight(text)   wraps every case-insensitive occurrence of text in text nodes
 *                            into <span class="highlight">…</span>
 *   $(sel).removeHighlight() removes those spans again and restores the plain text.
 */
(function ($) {
	function markiere(knoten, suchtext) {
		if (knoten.nodeType === 3) {
			var pos = knoten.data.toUpperCase().indexOf(suchtext);
			if (pos < 0) {
				return 0;
			}
			var treffer = knoten.splitText(pos);
			treffer.splitText(suchtext.length);
			var span = document.createElement('span');
			span.className = 'highlight';
			span.appendChild(treffer.cloneNode(true));
			treffer.parentNode.replaceChild(span, treffer);
			return 1;
		}
		if (knoten.nodeType === 1 && knoten.childNodes && !/(script|style)/i.test(knoten.tagName)
				&& !(knoten.tagName === 'SPAN' && knoten.className === 'highlight')) {
			for (var i = 0; i < knoten.childNodes.length; i++) {
				i += markiere(knoten.childNodes[i], suchtext);
			}
		}
		return 0;
	}

	$.fn.highlight = function (text) {
		if (text === undefined || text === null || String(text).length === 0) {
			return this;
		}
		var suchtext = String(text).toUpperCase();
		return this.each(function () {
			markiere(this, suchtext);
		});
	};

	$.fn.removeHighlight = function () {
		return this.find('span.highlight').each(function () {
			var eltern = this.parentNode;
			eltern.replaceChild(document.createTextNode(this.textContent), this);
			eltern.normalize();
		}).end();
	};
})(jQuery);
