// A tapped image (outside links and question choices) is handed to the app to be shown full screen.
document.addEventListener('click', function (e) {
    var t = e.target;
    if (t.tagName != 'IMG' || !t.src) return;
    for (var p = t; p; p = p.parentNode) {
        if (p.tagName == 'A' || (p.classList && p.classList.contains('choice'))) return;
    }
    location.href = 'balthazar-image:' + t.src;
});
