// 网上调查页面的答案收集：每道题有一个隐藏的 titleid 复选框（value 为题目 id，value2 为类型：1 单选、
// 2 多选），单选项名为 "radio"+题目id，多选项名为 "chk"+题目id。每道题都选了才提交，否则交回空串。
function getinputvalues() {
    var titles = document.getElementsByName("titleid");
    var answers = [];
    for (var i = 0; i < titles.length; i++) {
        var id = titles[i].value;
        var options = document.getElementsByName((titles[i].getAttribute("value2") == "1" ? "radio" : "chk") + id);
        var checked = [];
        for (var j = 0; j < options.length; j++) {
            if (options[j].checked) checked.push(options[j].value);
        }
        if (checked.length == 0) {
            window.method.submitResult("");
            return;
        }
        answers.push('{"titleId":"' + id + '","answerId":"' + checked.join(",") + '"}');
    }
    window.method.submitResult('"answers":[' + answers.join(",") + ']');
}
