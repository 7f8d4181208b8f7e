// Placement test page. PlacementTestFragment writes the page: it loads this script, starts the
// test with Elm.Main.embed(document.body, {initialQuestionId, questions}), where questions is a
// JSON string of [{id, text, fen?, answers: [{text, followup: {nextQuestion} or {level}}]}], and
// then loads ports.js, which joins the test's ports to the app's nativeMethods.
// An answer leads to its next question, or ends the test with its level (0 Basics to 3 Hard).

// The question that lets the user pick a level, shown after quitting the test.
var selfSelectQuestionId = 1000;

var pieceSymbols = {K: "\u2654", Q: "\u2655", R: "\u2656", B: "\u2657", N: "\u2658", P: "\u2659",
                    k: "\u265A", q: "\u265B", r: "\u265C", b: "\u265D", n: "\u265E", p: "\u265F"};

var Elm = {Main: {embed: function (node, flags) {
    var questions = JSON.parse(flags.questions);
    var ports = {outro: port(), showExitScreen: port(), exit: port()};

    function show(id) {
        var q = questions.filter(function (x) { return x.id === id; })[0];
        node.textContent = "";
        if (id !== selfSelectQuestionId) {
            button(node, "\u00D7", "quit", function () { ports.showExitScreen.send(null); });
        }
        add(node, "p", q.text, "text");
        if (q.fen) node.appendChild(board(q.fen));
        var answers = add(node, "div", "", "answers");
        q.answers.forEach(function (answer) {
            button(answers, answer.text, "answer", function () {
                if (answer.followup.nextQuestion !== undefined) {
                    show(answer.followup.nextQuestion);
                } else {
                    Array.prototype.forEach.call(node.querySelectorAll("button"), function (b) { b.disabled = true; });
                    ports.outro.send(answer.followup.level);
                }
            });
        });
        window.scrollTo(0, 0);
    }

    ports.exit.subscribe(function () { show(selfSelectQuestionId); });
    show(flags.initialQuestionId);
    return {ports: ports};
}}};

function port() {
    var listeners = [];
    return {
        subscribe: function (f) { listeners.push(f); },
        send: function (value) { listeners.forEach(function (f) { f(value); }); }
    };
}

// The position of a FEN as a table of piece symbols.
function board(fen) {
    var table = document.createElement("table");
    table.className = "board";
    fen.split(" ")[0].split("/").forEach(function (rank, row) {
        var tr = document.createElement("tr");
        var column = 0;
        rank.split("").forEach(function (c) {
            var empty = parseInt(c, 10);
            for (var i = 0; i < (isNaN(empty) ? 1 : empty); i++) {
                add(tr, "td", isNaN(empty) ? pieceSymbols[c] : "", (row + column) % 2 === 0 ? "light" : "dark");
                column++;
            }
        });
        table.appendChild(tr);
    });
    return table;
}

function add(parent, tag, text, className) {
    var e = document.createElement(tag);
    e.textContent = text;
    if (className) e.className = className;
    parent.appendChild(e);
    return e;
}

function button(parent, text, className, onClick) {
    var b = add(parent, "button", text, className);
    b.onclick = onClick;
    return b;
}
