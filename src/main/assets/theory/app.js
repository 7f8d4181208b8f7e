// Theory lesson page. TheoryDocumentFragment writes the page with this script in the head and
// ports.js at the end of the body, and adds itself to the page as nativeMethods.
// The lesson is the json of a TheoryDocument row:
//   {id, name, coordinates, contents: [{title, paragraphs: [text], fen?, solution?}, ...]}
// A page with a fen shows that position; one with a solution asks for that move (in the notation
// of the lesson's language). Pages are counted from 1 towards the app.

var lesson = null;
var page = 1;
// 0 lets every page be read; otherwise the pages after it need a membership.
var previewPages = 0;

var pieceSymbols = {K: "\u2654", Q: "\u2655", R: "\u2656", B: "\u2657", N: "\u2658", P: "\u2659",
                    k: "\u265A", q: "\u265B", r: "\u265C", b: "\u265D", n: "\u265E", p: "\u265F"};

// Called by the app with the lesson json, or with {} when it has no such lesson.
function loadDocument(json) {
    document.body.textContent = "";
    if (!json || !json.contents || json.contents.length === 0) {
        add(document.body, "p", "\u26A0", "error");
        nativeMethods.loadingError();
        return;
    }
    lesson = json;
    previewPages = nativeMethods.getPreviewPages();
    page = Math.min(Math.max(nativeMethods.getStartPage(), 1), pageCount());
    if (previewPages > 0) page = Math.min(page, previewPages);
    showPage();
}

// Called by the app when the user has become a member while reading.
function unlock() {
    previewPages = 0;
    if (lesson) showPage();
}

function pageCount() {
    return lesson.contents.length;
}

function showPage() {
    var content = lesson.contents[page - 1];
    var body = document.body;
    body.textContent = "";
    add(body, "h1", lesson.name);
    add(body, "h2", content.title || "");
    (content.paragraphs || []).forEach(function (text) { add(body, "p", text); });
    if (content.fen) body.appendChild(board(content.fen, lesson.coordinates));
    if (content.solution) body.appendChild(question(content.solution));

    var nav = add(body, "div", "", "nav");
    if (page > 1) button(nav, "\u2039", function () { go(page - 1); });
    add(nav, "span", page + " / " + pageCount(), "count");
    if (page < pageCount()) {
        button(nav, "\u203A", function () { go(page + 1); });
    } else {
        button(nav, "\u2713", function () { nativeMethods.outro(pageCount()); });
    }
    nativeMethods.setPageNumber(page, pageCount());
}

function go(target) {
    if (previewPages > 0 && target > previewPages) {
        nativeMethods.exploreMembership();
        return;
    }
    page = target;
    showPage();
    window.scrollTo(0, 0);
}

// Asks for the move of the page: the answer is compared without check, capture or other signs.
function question(solution) {
    var box = document.createElement("div");
    box.className = "question";
    add(box, "p", nativeMethods.makeYourMoveMsg());
    var input = document.createElement("input");
    input.type = "text";
    input.autocapitalize = "off";
    box.appendChild(input);
    var reply = document.createElement("p");
    button(box, "OK", function () {
        var right = plain(input.value) === plain(solution);
        reply.textContent = right ? nativeMethods.correctMsg() : nativeMethods.nopeMsg();
        reply.className = right ? "correct" : "wrong";
    });
    button(box, "?", function () {
        reply.textContent = nativeMethods.letMeShowYouMsg() + " " + solution;
        reply.className = "shown";
    });
    box.appendChild(reply);
    return box;
}

function plain(move) {
    return move.replace(/[\s+#!?x:]/g, "");
}

// The position of a FEN as a table of piece symbols, with files and ranks when coordinates is set.
function board(fen, coordinates) {
    var table = document.createElement("table");
    table.className = "board";
    var ranks = fen.split(" ")[0].split("/");
    ranks.forEach(function (rank, row) {
        var tr = document.createElement("tr");
        if (coordinates) add(tr, "th", String(8 - row));
        var column = 0;
        rank.split("").forEach(function (c) {
            var empty = parseInt(c, 10);
            for (var i = 0; i < (isNaN(empty) ? 1 : empty); i++) {
                var light = (row + column) % 2 === 0;
                add(tr, "td", isNaN(empty) ? pieceSymbols[c] : "", light ? "light" : "dark");
                column++;
            }
        });
        table.appendChild(tr);
    });
    if (coordinates) {
        var files = document.createElement("tr");
        add(files, "th", "");
        "abcdefgh".split("").forEach(function (f) { add(files, "th", f); });
        table.appendChild(files);
    }
    return table;
}

function add(parent, tag, text, className) {
    var e = document.createElement(tag);
    e.textContent = text;
    if (className) e.className = className;
    parent.appendChild(e);
    return e;
}

function button(parent, text, onClick) {
    var b = add(parent, "button", text);
    b.onclick = onClick;
    return b;
}
