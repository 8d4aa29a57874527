/*
 * Drives a floating helper for building commands: a draggable main window with a button, a command
 * window and an edit window with paste, select, copy, save and delete actions. The command window
 * has a first box holding the command being built, a second box that filters the suggestion list,
 * and the list itself, which offers command heads, full command templates, parameter tokens or
 * parameter values. Each change to the first box runs refreshSuggestions, which moves any text up
 * to "run " or outside a $…$ pair into runOfUse and runOfUseEnd and lets ReadText rebuild
 * list_textShow and its parallel list1. A click on a suggestion goes to onItemClick, which acts on
 * the string state Type, rewrites the first box and so sets off another refresh. The static lists
 * and strings are shared by all these methods.
 */
package com.fenrator.command_block;

import android.app.Activity;
import android.content.ClipboardManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that builds the three floating windows and listens for clicks on the command window's
 * suggestion list; its click handler is the state machine driven by Type.
 */
public class FlyWindowMain extends Activity implements AdapterView.OnItemClickListener {


    /**
     * Used to post removeDoubleSpaces, so the first box is rewritten after the current text-change
     * callback has returned instead of from inside it.
     */
    Handler handler = new Handler();

    public static FlyWindows mainWindow;
    public static FlyWindows2 commandWindow;
    public static FlyEdit editWindow;

    /**
     * Parameter slots of the command being built, or the heads or commands behind each suggestion
     * row; in the getHead and read1 states the clicked row index i also indexes this list.
     */
    public static List<String> list1;
    /**
     * Rows shown in the suggestion list. arrayAdapter wraps this exact object, so later code only
     * clears and refills it in place and calls setAdapter to redraw.
     */
    public static List<String> list_textShow;
    public static List<String> list_allCommand = new ArrayList<>();
    /**
     * Tokens of the chosen command template, kept so the parameter rows can be shown again after a
     * value has been picked.
     */
    public static List<String> list_useCommand = new ArrayList<>();
    public static List<String> list_getCommandHeadList = new ArrayList<>();
    public static List<String> list_commandTip = new ArrayList<>();
    public static List<String> list_selectText = new ArrayList<>();

    /**
     * Copy of list_textShow taken when the search box gets its first character; filtering always
     * runs against this copy, so deleting characters widens the results again.
     */
    public static List<String> list_saveShow = new ArrayList<>();
    /**
     * Snapshots taken when a $[x] parameter is opened: the suggestion rows, the parameter slots
     * and, below, the full command list. 退出+ and del put them back.
     */
    public static List<String> list_save$Show = new ArrayList<>();
    public static List<String> list_save$List1 = new ArrayList<>();
    public static List<String> list_saveAllCommand = new ArrayList<>();

    /**
     * Start index of the last change in the first box, set by its watcher; Select2 uses it to find
     * the token the user last edited.
     */
    public static int input_selectE1 = 0;
    /**
     * Counts 增加+ clicks in the current $ section and is reset to 0 whenever the section is left.
     */
    public static int $times = 0;

    /**
     * True while list_saveShow holds a backup that must be restored once the search box is
     * emptied.
     */
    public static boolean E2saveState = false;

    /**
     * Text in front of the part handed to ReadText (up to "run " or up to the first $);
     * runOfUseEnd is the text from the last $ on. Both are put back around every rewritten command
     * so the outer command survives.
     */
    public static String runOfUse = "";
    /**
     * Accumulated text of the nested commands built between the $ marks, later written into the $
     * slot of list1.
     */
    public static String $save = "";
    public static String runOfUseEnd = "";
    /**
     * Chooses the onItemClick branch: getHead, selectCommand, read1, Select1 or Select2; "NAN" and
     * the empty string match none of them.
     */
    public static String Type = "NAN";

    public ClipboardManager clipboard;
    public ArrayAdapter<String> arrayAdapter;
    /**
     * Slot of list1 being filled; Select2 appends to the slot just before it.
     */
    public int parameterIndex = 0;//代表是第几个参数

    //窗口位置
    float X;
    /**
     * X2/Y2 are the accumulated position of the main window and X/Y that of the command window;
     * both start at 0 and only change by drag deltas.
     */
    float X2;
    float Y;
    float Y2;
    //拖动时的触摸坐标
    float currx;
    /**
     * start* is overwritten on every move, so each move adds only the distance since the previous
     * event, not since the finger went down.
     */
    float currx2;
    float curry;
    float curry2;
    float movex;
    float movex2;
    float movey;
    float movey2;
    float startx;
    float startx2;
    float starty;
    float starty2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.startready);

        // The layouts are inflated without a parent because each view is handed to a floating
        // window object rather than to this activity's content view.
        View smallWindow2 = getLayoutInflater().inflate(R.layout.flywindowmsuse, null);
        View MainView = getLayoutInflater().inflate(R.layout.nan, null);
        View editFlyWindow = getLayoutInflater().inflate(R.layout.flyedit, null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) commandWindow = new FlyWindows2(this, smallWindow2);
        mainWindow = new FlyWindows(this, MainView);
        editWindow = new FlyEdit(this, editFlyWindow);

        mainWindow.openButton = MainView.findViewById(R.id.www);
        mainWindow.showxuanfu();

        commandWindow.firstEdit = smallWindow2.findViewById(R.id.e1);
        commandWindow.secondEdit = smallWindow2.findViewById(R.id.e2);
        commandWindow.title = smallWindow2.findViewById(R.id.t3);
        commandWindow.find = smallWindow2.findViewById(R.id.llo);
        commandWindow.copy = smallWindow2.findViewById(R.id.tj);
        commandWindow.sp_dialog = smallWindow2.findViewById(R.id.sp_dialog);

        // The edit window's text box is a static field of FlyEdit, read by p1, copyInFlyEdit and
        // save.
        FlyEdit.editText = editFlyWindow.findViewById(R.id.e1);

        // These two lists are replaced each time the activity is created; the adapter made below
        // wraps this list_textShow.
        list1 = new ArrayList<>();
        list_textShow = new ArrayList<>();
        // These are the same list objects as in MainActivity, so the in-place clear/addAll on
        // list_allCommand in del and onItemClick also changes MainActivity.list_allCommand.
        list_allCommand = MainActivity.list_allCommand;
        list_commandTip = MainActivity.list_commandTip;
        list_selectText = MainActivity.list_selectText;
        // Heads are derived here and again each time list_allCommand is swapped or restored.
        list_getCommandHeadList = getCommandHeadList(list_allCommand);

        arrayAdapter = new ArrayAdapter<String>(this, R.layout.example, list_textShow);
        commandWindow.sp_dialog.setSelection(0);
        // Clicks on suggestion rows come to onItemClick of this activity.
        commandWindow.sp_dialog.setOnItemClickListener(this);

        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        commandWindow.copy.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                editWindow.showxuanfu();//长按弹出编辑窗口

                // Reports the long press as not consumed, so the view's normal click handling can
                // still run afterwards.
                return false;
            }
        });

        commandWindow.firstEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, typing at the end of "tp @a" gives a start of 5.
                input_selectE1 = start;//记录改动处的字符下标
                refreshSuggestions();//根据输入框的内容刷新建议列表
            }

            @Override
            public void afterTextChanged(Editable s) {
                replaceBlank();
            }
        });
        commandWindow.secondEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Prefix matches come first, then rows that contain the text elsewhere; saved rows
                // stone, cobblestone and dirt with input "sto" give stone, then cobblestone.
                String e2text = commandWindow.secondEdit.getText().toString();
                if (e2text.length() >= 1) {//模糊搜索
                    // The backup is only taken when the text reaches exactly one character while
                    // none is held; if the first change already makes it longer, the older
                    // list_saveShow is filtered.
                    if (e2text.length() == 1 && !E2saveState) {
                        list_saveShow.clear();
                        list_saveShow.addAll(list_textShow);//输入第一个字符时备份建议列表
                        E2saveState = true;
                    }
                    // These locals shadow the static list1, which this filter leaves unchanged.
                    List<String> list1 = new ArrayList<>();
                    List<String> list2 = new ArrayList<>();
                    for (String s1 : list_saveShow) {
                        if (s1.length()>=e2text.length() && e2text.equals(s1.substring(0, e2text.length()))) {//前缀匹配的优先显示
                            list1.add(s1);
                        } else if (s1.length()>=e2text.length() && s1.contains(e2text)) {
                            list2.add(s1);//包含检索
                        }
                    }
                    list_textShow.clear();
                    list_textShow.addAll(list1);//列表1包含前缀对应的命令
                    list_textShow.addAll(list2);//列表2包含不是前缀但是包含的命令
                } else if (E2saveState) {//搜索框清空时恢复建议列表
                    list_textShow.clear();
                    list_textShow.addAll(list_saveShow);
                    E2saveState = false;
                }
                // Re-binds the same adapter so the list redraws after the in-place change.
                commandWindow.sp_dialog.setAdapter(arrayAdapter);//刷新列表
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // ACTION_DOWN stores the touch point and each ACTION_MOVE adds the delta to X2 and Y2 and
        // moves the window. Returning false leaves the event to the view's own touch handling.
        mainWindow.openButton.setOnTouchListener((v, event) -> {//主窗口的移动由这几行代码实现
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startx2 = event.getRawX();
                starty2 = event.getRawY();
            } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
                currx2 = event.getRawX();
                curry2 = event.getRawY();
                movex2 = currx2 - startx2;
                movey2 = curry2 - starty2;
                startx2 = event.getRawX();
                starty2 = event.getRawY();
                X2 = X2 + movex2;
                Y2 = Y2 + movey2;
                mainWindow.update((int) X2, (int) Y2, -1, -1);//主窗口更新
            }
            return false;
        });
        // Same dragging for the command window by its title bar, with its own coordinate fields so
        // the two drags do not disturb each other.
        commandWindow.title.setOnTouchListener((v, event) -> {//指令使用窗口的移动由这几行代码实现
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startx = event.getRawX();
                starty = event.getRawY();
            } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
                currx = event.getRawX();
                curry = event.getRawY();
                movex = currx - startx;
                movey = curry - starty;
                startx = event.getRawX();
                starty = event.getRawY();
                X = X + movex;
                Y = Y + movey;
                commandWindow.update((int)X, (int)Y, -1, -1);//更新指令窗口
            }
            return false;
        });
    }

    Runnable removeDoubleSpaces = new Runnable() {
        @Override
        public void run() {
            // replace works on non-overlapping pairs, so three spaces become two; that is why the
            // runnable posts itself again after 1 ms while a pair is left. Setting the text fires
            // the watcher again.
            String firstEditText = commandWindow.firstEdit.getText().toString().replace("  ", " ");
            commandWindow.firstEdit.setText(firstEditText);
            if (firstEditText.contains("  ")) handler.postDelayed(removeDoubleSpaces, 1);//删除多余的空格
        }
    };





    public void copy(View v) {//复制输入窗口的文本
        clipboard.setText(commandWindow.firstEdit.getText());
        Toast.makeText(this, "已经复制", Toast.LENGTH_LONG).show();
    }

    /**
     * Shows every value whose type name, with its first and last characters cut off, equals the
     * search text: an entry "[block]:stone#a block" with search "block" gives the row "stone— a
     * block". Type is left as it is.
     */
    public void find(View v) {//便捷搜索功能
        String secondString = commandWindow.secondEdit.getText().toString();
        // Clearing the box fires its watcher, which may restore the backed-up rows; with an empty
        // search those restored rows are what stays shown.
        commandWindow.secondEdit.setText("");
        if (secondString.length() >= 1) {//根据输入的类型名进行搜索，搜索结果记录到建议列表list_textShow里面
            list_textShow.clear();
            for (String s : list_selectText) {
                // Entries of list_selectText have the form name:value, optionally followed by
                // #description.
                String SName = s.substring(0, s.indexOf(':'));
                String SText;
                String SDescribe;
                if (s.indexOf('#') != -1) {
                    SText = s.substring(s.indexOf(':') + 1, s.indexOf('#'));
                    SDescribe = s.substring(s.indexOf('#') + 1);
                } else {
                    SText = s.substring(s.indexOf(':') + 1);
                    SDescribe = "";
                }
                if (SName.substring(1, SName.length() - 1).equals(secondString))
                    list_textShow.add(SText + "— " + SDescribe);
            }
        }
        commandWindow.sp_dialog.setAdapter(arrayAdapter);
    }

    public void oooo(View view) {//显示指令功能窗口
        commandWindow.showxuanfu();
    }

    public void del(View v) {//指令窗口的退格键
        runOfUseEnd = "";
        runOfUse = "";

        String firstEdit = commandWindow.firstEdit.getText().toString();

        // A $ section is dropped as a whole: the snapshots from opening the $[x] parameter are put
        // back, every $ is stripped and Type returns to read1, so "say $$" becomes "say " and then
        // "say".
        if (firstEdit.indexOf('$') != -1) {
            list1.clear();
            list1.addAll(list_save$List1);
            list_allCommand.clear();
            list_allCommand.addAll(list_saveAllCommand);
            list_getCommandHeadList = getCommandHeadList(list_allCommand);
            firstEdit = firstEdit.replace("$", "");
            commandWindow.firstEdit.setText(firstEdit);
            $times = 0;
            runOfUseEnd = "";
            runOfUse = "";
            Type = "read1";
        }//这段代码是退回变量前缀"$"命令的

        List<String> list = transformToList(firstEdit);
        // transformToList always returns at least one element, even for empty text, so there is
        // always a last token to remove.
        list.remove(list.size() - 1);
        StringBuilder s = new StringBuilder();
        for (String string : list) {
            if (!string.startsWith("+")) s.append(string).append(" ");//删除最后一个参数，并跳过以+开头的复合参数
        }
        list_getCommandHeadList = getCommandHeadList(list_allCommand);
        // setText fires the watcher, which rebuilds the suggestions for the shortened command.
        commandWindow.firstEdit.setText(s.toString().trim());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Text of the first box as it was before this click changes it.
        String text = commandWindow.firstEdit.getText().toString();
        commandWindow.title.setText("你选择的是：" + list_textShow.get(i));
        if (list_textShow.get(i).equals("退出+") && text.indexOf('$') != -1) {
            list1.clear();
            list1.addAll(list_save$List1);
            list_allCommand.clear();
            list_allCommand.addAll(list_saveAllCommand);
            list_getCommandHeadList = getCommandHeadList(list_allCommand);
            // Text between the first and last $ is appended to $save. $save then replaces every
            // list1 entry that still holds a $, and the snapshots taken when the $ parameter was
            // picked are put back, the outer parameters into list_useCommand as well.
            String s = text.substring(text.indexOf('$') + 1, text.lastIndexOf('$'));
            $save = $save + s;
            for (int j = 0; j < list1.size(); j++) if (list1.get(j).indexOf('$') != -1) list1.set(j, $save);//把获取的变量内容返回
            list_textShow.clear();
            list_textShow.addAll(list_save$Show);//恢复之前的提示语
            list_useCommand.clear();
            list_useCommand.addAll(list_save$Show);
            Type = "read1";
            // "foo $bar$ baz" becomes "foo bar baz"; an empty section "a $$ b" leaves "a  b",
            // which the single replace collapses to "a b".
            commandWindow.firstEdit.setText(text.replace("$", "").replace("  ", " "));
            $times = 0;
            runOfUseEnd = "";
            runOfUse = "";
            Type = "read1";
        }//上面的代码为当点击退出键就恢复所有变量前缀表达式内容
        else if (list_textShow.get(i).equals("增加+") && text.indexOf('$') != -1) {
            String firstEditText = commandWindow.firstEdit.getText().toString();
            // "a $X$ b" gives s = X and turns into "a X $$ b", which opens an empty section right
            // after X.
            String s = firstEditText.substring(text.indexOf('$') + 1, text.lastIndexOf('$'));//这是为了获得list1中变量对应的命令内容
            $save = $save + s;
            for (int j = 0; j < list1.size(); j++) if (list1.get(j).indexOf('$') != -1) list1.set(j, $save);
            String str = firstEditText.replaceFirst("\\$", "").replace("$", " $$");
            commandWindow.firstEdit.setText(str);
            $times++;
        }//上面的代码为点击增加键就获取指令对应的命令，如果有多余的变量前缀表达式就会在最前面的基础上增加
        else switch (Type) {
                case "Select1"://这个case是如果命令里面遇到了option选项参数，后面好几个参数选择进行选择
                    // Only the value before the dash is stored; the description suffix added for
                    // display is dropped.
                    if (list_textShow.get(i).indexOf('—') == -1) list1.set(parameterIndex, list_textShow.get(i));
                    else
                        list1.set(parameterIndex, list_textShow.get(i).substring(0, list_textShow.get(i).indexOf('—')));//list1存命令各个参数内容
                    StringBuilder s = new StringBuilder();
                    for (String s1 : list1) {
                        // Tokens of zero or one character are always kept, which also keeps
                        // charAt(1) in range; "+++" and unfilled +[..] slots are skipped, so give,
                        // @a, +[item] gives "give @a".
                        if (s1.length() <= 1 || !s1.equals("+++") & !(s1.charAt(0) == '+' & s1.charAt(1) == '[' & s1.charAt(s1.length() - 1) == ']'))
                            s.append(s1).append(" ");
                    }
                    String string = s.toString().trim();
                    commandWindow.firstEdit.setText(runOfUse + string + runOfUseEnd);
                    list_textShow.clear();
                    // Back to the parameter rows saved when the command template was chosen.
                    list_textShow.addAll(list_useCommand);
                    Type = "read1";
                    break;
                case "Select2":
                    //这个case是如果命令里面遇到了可追加的参数（+前缀）
                    if (list_textShow.get(i).equals("下一个参数")) {
                        Type = "read1";
                        list_textShow.clear();
                        list_textShow.addAll(list_useCommand);
                        break;
                    }
                    // input_selectE1 is also 0 when the last change began at index 0.
                    if (input_selectE1 != 0) {
                        List<String> list2 = transformToList(commandWindow.firstEdit.getText().toString());
                        // i1 is the number of spaces before the change point, i.e. the index of
                        // the edited token: a change at index 6 of "give @a x" sees one space and
                        // picks token 1, "@a".
                        int i1 = indexBlank(commandWindow.firstEdit.getText().toString().substring(0, input_selectE1)).size();
                        list1.set(parameterIndex - 1, list2.get(i1));
                    }//先用输入框中改动处对应的参数更新list1，防止在中间写了参数后接着点选参数
                    if (list_textShow.get(i).indexOf('—') == -1) {
                        // The choice is appended to the previous parameter (parameterIndex - 1),
                        // so this relies on parameterIndex ≥ 1. The clicked placeholder becomes
                        // "+++" so that the rebuild below drops it.
                        list1.set(parameterIndex - 1, list1.get(parameterIndex - 1) + list_textShow.get(i));
                        list1.set(parameterIndex, "+++");
                    } else {
                        list1.set(parameterIndex - 1, list1.get(parameterIndex - 1) + list_textShow.get(i).substring(0, list_textShow.get(i).indexOf('—')));
                        list1.set(parameterIndex, "+++");
                    }
                    // Slots give, A, +[item] with choice B become give, AB, +++ and the text "give
                    // AB". Type stays Select2, so further clicks append to the same slot until
                    // "下一个参数" is picked.
                    s = new StringBuilder();
                    for (String string1 : list1) {
                        if (!string1.equals("+++") & (string1.length() <= 1 || !string1.equals("+++") & !(string1.charAt(0) == '+' & string1.charAt(1) == '[' & string1.charAt(string1.length() - 1) == ']')))
                            s.append(string1).append(" ");
                    }
                    string = s.toString().trim();
                    commandWindow.firstEdit.setText(runOfUse + string + runOfUseEnd);
                    break;
                // list1 holds the heads parallel to the rows; the trailing space makes the refresh
                // list the full commands that start with that head.
                case "getHead":
                    //这个是命令的开头---指令输入窗口刷新
                    commandWindow.firstEdit.setText(runOfUse + list1.get(i) + " " + runOfUseEnd);
                    break;
                case "read1":
                    //更新建议列表
                    String listTextString = list_textShow.get(i);
                    // In read1 the rows are the template tokens copied into list1, so i is also
                    // the slot index.
                    parameterIndex = i;
                    // Only placeholders of the forms [x], +[x] and $[x] open a selection. The
                    // length check comes first and keeps every charAt inside the string.
                    if ((listTextString.length() >= 2 && listTextString.charAt(listTextString.length() - 1) == ']') && ((listTextString.charAt(0) == '+' | listTextString.charAt(0)=='$') & listTextString.charAt(1)=='[' | listTextString.charAt(0) == '[')) {//以]结尾，并且以[开头，或者以+[、$[开头
                        //listTextString.length()>=2这个条件是为了判断防止命令列表编写者写出来（[），从而防止错误
                        if (listTextString.charAt(0)=='$'){
                            // Snapshots are taken before any change, so 退出+ can restore the
                            // command and rows as they were.
                            list_save$List1.clear();
                            list_save$List1.addAll(list1);
                            list_save$Show.clear();
                            list_save$Show.addAll(list_textShow);
                        }
                        list_textShow.clear();
                        List<String> list2 = new ArrayList<>();
                        for (String s2 : list_selectText) {
                            // describe falls back to the word "null" when an entry has no '#', and
                            // that word is later tested to leave out the dash.
                            String name = s2.substring(0, s2.indexOf(':'));
                            String son;
                            String describe;
                            if (s2.indexOf('#') != -1) {
                                son = s2.substring(s2.indexOf(':') + 1, s2.indexOf('#'));
                                describe = s2.substring(s2.indexOf('#') + 1);
                            } else {
                                son = s2.substring(s2.indexOf(':') + 1);
                                describe = "null";
                            }
                            // A [x] placeholder matches the name with its brackets; +[x] and $[x]
                            // match after their first character is cut off.
                            if(listTextString.charAt(0) == '['){
                                if (name.equals(listTextString)) {
                                    if (!describe.equals("null")) list_textShow.add(son + "— " + describe);//如果返回的字符串有注释就会在末尾加上注释
                                    else list_textShow.add(son);
                                }
                            }
                            else if(listTextString.charAt(0) == '+'){
                                if (name.equals(listTextString.substring(1))) {
                                    if (!describe.equals("null")) list_textShow.add(son + "— " + describe);//如果返回的字符串有注释就会在末尾加上注释
                                    else list_textShow.add(son);
                                }
                            }
                            else {
                                //$前缀：收集变量对应的命令
                                if (name.equals(listTextString.substring(1))){
                                    // For $[x], the values are gathered as commands rather than
                                    // shown as rows.
                                    list2.add(son);
                                }
                            }
                        }
                        if (listTextString.charAt(0) == '[') Type = "Select1";
                        else if (listTextString.charAt(0) == '+') {
                            Type = "Select2";
                            // Extra row that leaves Select2 and returns to the parameter rows.
                            list_textShow.add("下一个参数");
                        } else if (listTextString.charAt(0)=='$'){
                            // The command list is narrowed to the gathered values and the slot
                            // becomes "$$": slots execute, $[cmd] give "execute $$". The refresh
                            // that follows sees adjacent $ marks, lists the narrowed heads and
                            // sets Type to getHead.
                            list_saveAllCommand.clear();
                            list_saveAllCommand.addAll(list_allCommand);
                            list_allCommand.clear();
                            list_allCommand.addAll(list2);
                            list_getCommandHeadList = getCommandHeadList(list_allCommand);
                            list1.set(i, "$$");
                            s = new StringBuilder();
                            for (String s2 : list1) {
                                if (!s2.equals("+++")) s.append(s2).append(" ");
                            }
                            string = s.toString().trim();
                            commandWindow.firstEdit.setText(runOfUse+string + runOfUseEnd);
                            Type = "NAN";
                            $save = "";
                            refreshSuggestions();
                        }
                    }
                    break;
                case "selectCommand":
                    //进入这个分支的前提是点选一条命令，也就是在命令列表中最合适的一条命令进行选择
                    listTextString = list_textShow.get(i);
                    list_textShow.clear();
                    list1.clear();
                    // The box shows the template without its + tokens, while list1 keeps all
                    // tokens so slot indexes follow the template: "give [player] +[item]" shows
                    // "give [player]".
                    commandWindow.firstEdit.setText(runOfUse + deleteAddWord(listTextString) + runOfUseEnd);//把"+"开头的参数删除，组成新的命令在编辑窗口显示
                    List<Integer> list3 = indexBlank(listTextString);//list3保存的是命令的空格下标
                    // Same split as transformToList; a template without a space leaves the rows
                    // empty and Type unchanged.
                    if (list3.size() > 1) {
                        list_textShow.add(listTextString.substring(0, list3.get(0)));//按空格拆分命令，初始化提示列表
                        for (int i2 = 0; i2 < list3.size() - 1; i2++)
                            list_textShow.add(listTextString.substring(list3.get(i2) + 1, list3.get(i2 + 1)));
                        list_textShow.add(listTextString.substring(list3.get(list3.size() - 1) + 1));
                        list1.addAll(list_textShow);
                        Type = "read1";
                    } else if (list3.size() == 1) {
                        list_textShow.add(listTextString.substring(0, list3.get(0)));
                        list_textShow.add(listTextString.substring(list3.get(0) + 1));
                        list1.addAll(list_textShow);
                        Type = "read1";
                    }
                    // Kept so Select1 and Select2 can bring the parameter rows back.
                    list_useCommand.clear();
                    list_useCommand.addAll(list_textShow);
            }
        // When the text has a space but does not end with one, ReadText leaves the rows alone,
        // which keeps parameter and value rows visible after this refresh.
        refreshSuggestions();//输入框的字符改变了，所以就进行刷新
        // The difference is nonzero only when the text holds at least two $ marks.
        if (commandWindow.firstEdit.getText().toString().indexOf('$') - commandWindow.firstEdit.getText().toString().lastIndexOf('$') != 0) {
            list_textShow.add("退出+");
            list_textShow.add("增加+");
        }
        commandWindow.sp_dialog.setAdapter(arrayAdapter);
    }

    /**
     * Returns the first word of each trimmed command without repeats, in order of first
     * appearance: "say hi", "say [x]", " tp " give say, tp.
     */
    public List<String> getCommandHeadList(List<String> list) {//获取所有命令的开头（去重）
        List<String> list1 = new ArrayList<>();
        for (String string : list) {
            string = string.trim();
            if (string.indexOf(' ') != -1) {
                String s = string.substring(0, string.indexOf(' '));
                if (!list1.contains(s)) list1.add(s);
            } else if (!list1.contains(string)) list1.add(string);
        }
        return list1;
    }

    /**
     * "give [player] +[item]" gives "give [player]".
     */
    public String deleteAddWord(String string) {
        List<String> tmpList = transformToList(string);
        StringBuilder s = new StringBuilder();
        for (String s1 : tmpList) {
            if (!s1.startsWith("+")) s.append(s1).append(" ");
        }
        return s.toString().trim();
    }

    /**
     * Splits on every single space and keeps empty tokens: "a  b" gives a, "", b; "a " gives a,
     * ""; "" gives one empty token.
     */
    public List<String> transformToList(String string) {
        List<Integer> tmpList = indexBlank(string);
        List<String> list = new ArrayList<>();
        if (tmpList.size() > 1) {
            list.add(string.substring(0, tmpList.get(0)));
            for (int i2 = 0; i2 < tmpList.size() - 1; i2++)
                list.add(string.substring(tmpList.get(i2) + 1, tmpList.get(i2 + 1)));
            list.add(string.substring(tmpList.get(tmpList.size() - 1) + 1));
        } else if (tmpList.size() == 1) {
            list.add(string.substring(0, tmpList.get(0)));
            list.add(string.substring(tmpList.get(0) + 1));
        } else {
            list.add(string);
        }
        return list;
    }

    public List<Integer> indexBlank(String string) {
        char[] chars = string.toCharArray();//获取字符串的每个字符
        List<Integer> tmpList = new ArrayList<>();//用来接收空格下标
        int n = 0;//n为记录对应下标
        for (char c : chars) {
            if (c == ' ') tmpList.add(n);
            ++n;
        }
        return tmpList;
    }

    /**
     * Counts the appendable +-prefixed tokens of the current command template.
     */
    public int getAddTimes() {//获取每条命令中可以增加命令的次数，目的是为了为可接多个命令的前缀表达式进行提示
        int n = 0;
        for (String string : list_useCommand) {
            if (string.length() >= 1 && string.charAt(0) == '+') ++n;
        }
        return n;
    }

    /**
     * Entries have the form command:…#tip; the last matching entry wins, an entry without '#' puts
     * its whole text after the dash, and no match gives "".
     */
    public String getCommandTip(String string) {//是为了获取命令的提示语出的
        String s = "";
        for (String s1 : list_commandTip) {
            String s2 = s1.substring(0, s1.indexOf(':'));//获取命令
            if (s2.length() == string.length() && s2.equals(string)) {
                s = "—" + s1.substring(s1.indexOf('#') + 1);
            }
        }
        return s;
    }

    /**
     * Text without a space lists matching heads, text ending with a space lists matching full
     * commands, and empty text lists every head; other text only clears the search box.
     */
    public void ReadText(String text) {//读取输入框内容
        // e2 is cleared first: its watcher may put the saved list back, which is then rebuilt.
        commandWindow.secondEdit.setText("");
        if (text.length() >= 1) {//为空的时候会跳到最后的else，这个if是当有命令的时候执行
            // A leading "/" becomes a space and one leading space is dropped: "/tp" gives "tp",
            // and a lone "/" becomes empty text, for which every head matches.
            if (text.charAt(0) == '/') text = text.replaceFirst("/", " ");
            if (text.charAt(0) == ' ') text = text.substring(1);
            if (indexBlank(text).isEmpty()) {//没有空格------代表输入的是命令的头
                list1.clear();
                list_textShow.clear();
                List<String> List_I = new ArrayList<>();
                List<String> List_S = new ArrayList<>();
                for (String string : list_getCommandHeadList) {
                    // Heads shorter than the text are skipped before substring is taken.
                    if (text.length() > string.length()) continue;
                    if (text.equals(string.substring(0, text.length()))) {
                        list_textShow.add(string + getCommandTip(string));
                        list1.add(string);
                    } else if (string.contains(text)) {
                        List_I.add(string + getCommandTip(string));
                        List_S.add(string);
                    }
                }
                list_textShow.addAll(List_I);//前缀匹配的在前，再追加不是前缀但是包含的
                list1.addAll(List_S);
                Type = "getHead";
                parameterIndex = 0;
            }//-------上面的命令为模糊检索命令头
            else if (text.endsWith(" ")) {//--------这个是正常输入命令的提示，访问list1
                // Commands that start with the text come first, without tips; those that only
                // contain it follow with tips. list1 stays parallel to the rows.
                list1.clear();
                list_textShow.clear();
                List<String> list_1 = new ArrayList<>();
                List<String> list_2 = new ArrayList<>();
                for (String string : list_allCommand) {
                    if (text.length() <= string.length() && text.equals(string.substring(0, text.length()))){
                        list1.add(string);
                        list_textShow.add(string);
                    }
                    else if (text.length() <= string.length() && string.contains(text)) {
                        list_1.add(string + getCommandTip(string));
                        list_2.add(string);
                    }
                }
                list_textShow.addAll(list_1);//前缀匹配的在前，再追加不是前缀但是包含的
                list1.addAll(list_2);
                Type = "selectCommand";
                parameterIndex = 0;
            }
        } else {
            // list_useCommand is kept while a $ section is open, so 退出+ can still restore it.
            if (!commandWindow.firstEdit.getText().toString().contains("$")) list_useCommand.clear();
            list_textShow.clear();
            list_textShow.addAll(list_getCommandHeadList);
            list1.clear();
            list1.addAll(list_textShow);
            Type = "getHead";
            parameterIndex = 0;
        }
    }

    public void refreshSuggestions() {//这个函数是每次刷新输入框建议
        String s = commandWindow.firstEdit.getText().toString();
        // 0 with no $ or one $, -1 for adjacent "$$" and below -1 when text lies between: "a $x$"
        // gives 2 - 4 = -2.
        int number = s.indexOf('$') - s.lastIndexOf('$');//第一个$与最后一个$的下标差
        if (s.contains("run ")) {//如果含有"run "，会把它之前的部分存起来，后面的传给ReadText函数
            runOfUse = s.substring(0, s.lastIndexOf("run ") + 3) + " ";
            ReadText(s.substring(s.lastIndexOf("run ") + 3));
        }
        else {
            // Adjacent marks hand ReadText an empty string, so every head of the current command
            // list is shown.
            if (number == -1) {
                list1.clear();
                list_textShow.clear();
                int first_$ = s.indexOf('$') + 1;
                int last_$ = s.lastIndexOf('$');
                runOfUse = s.substring(0, first_$);
                runOfUseEnd = s.substring(last_$);
                ReadText(s.substring(first_$, last_$));
            } else if (number < -1) {
                int first_$ = s.indexOf('$') + 1;
                int last_$ = s.lastIndexOf('$');
                runOfUse = s.substring(0, first_$);
                runOfUseEnd = s.substring(last_$);
                ReadText(s.substring(first_$, last_$));
            } else ReadText(s);
        }//其实这个都是为了实现变量前缀而设置的
        // An empty box resets the prefix, the state and all working lists.
        if (s.length() == 0) {
            runOfUse = "";
            Type = "";
            list_useCommand.clear();
            list1.clear();
            list_textShow.clear();
        }
        commandWindow.sp_dialog.setAdapter(arrayAdapter);
    }

    /**
     * Only posts the work; the text is rewritten once the watcher has returned.
     */
    public void replaceBlank() {
        if (commandWindow.firstEdit.getText().toString().contains("  "))
            handler.post(removeDoubleSpaces);//通过handler投递removeDoubleSpaces去除多余空格，而不是直接修改
    }

    /**
     * Nothing is inserted when the clipboard holds no text.
     */
    public void p1(View view) {//把剪贴板内容粘贴到编辑窗口的光标处
        String editTextS = FlyEdit.editText.getText().toString();
        StringBuilder s = new StringBuilder(editTextS);
        // Inserts at FlyEdit.nowSelect, or at the end when the text has since become shorter.
        s.insert(Math.min(FlyEdit.nowSelect, editTextS.length()), clipboard.hasText() ? clipboard.getText().toString() : "");
        FlyEdit.editText.setText(s.toString());
        Toast.makeText(this, "执行成功", Toast.LENGTH_LONG).show();
    }

    public void choose(View view) {//编辑窗口的“选择”
        FlyEdit.selectFlyEdit();
        Toast.makeText(this, "执行成功", Toast.LENGTH_LONG).show();
    }

    /**
     * Replaces the whole content of the edit box with the help text.
     */
    public void tips(View view) {//编辑窗口的“提示”
        FlyEdit.editText.setText("如果您需要复制或者删除，请用光标选择1个位置，然后再点击选择，复制或者删除则需要选择2处作为起点和终点\n");
        Toast.makeText(this, "如果您需要复制或者删除，请选择两个位置，然后再点击复制或者删除按钮\n", Toast.LENGTH_LONG).show();
    }

    public void copyInFlyEdit(View view) {//编辑窗口的“复制”
        // The two ends are swapped so that lastSelect ≤ nowSelect before substring, and kept within
        // the text. When both ends are equal, nothing is copied.
        if (FlyEdit.nowSelect < FlyEdit.lastSelect) {//保证lastSelect不大于nowSelect
            int temp = FlyEdit.nowSelect;
            FlyEdit.nowSelect = FlyEdit.lastSelect;
            FlyEdit.lastSelect = temp;
        }
        // lastSelect 8 and nowSelect 3 on a 5-character text swap to 3 and 8, clamp to 3 and 5,
        // and copy characters 3 to 4.
        FlyEdit.nowSelect = Math.min(FlyEdit.nowSelect, FlyEdit.editText.length());
        FlyEdit.lastSelect = Math.min(FlyEdit.lastSelect, FlyEdit.nowSelect);
        if (FlyEdit.lastSelect != FlyEdit.nowSelect) {
            // 获取起始和结束位置之间的文本
            String selectedText = FlyEdit.editText.getText().toString().substring(FlyEdit.lastSelect, FlyEdit.nowSelect);
            clipboard.setText(selectedText);
            Toast.makeText(this,"执行成功",Toast.LENGTH_LONG).show();
        }

        // The cursor lands on the end of the range whether or not anything was copied.
        FlyEdit.editText.setSelection(FlyEdit.nowSelect);//把光标移动到选择点
    }

    public void save(View view) {//保存编辑窗口的内容
        FlyEdit.saveFile();
        Toast.makeText(this,"执行成功",Toast.LENGTH_LONG).show();
        // Puts the cursor back on the last selected point after saving.
        FlyEdit.editText.setSelection(FlyEdit.nowSelect);
    }

    /**
     * Removal itself is done by FlyEdit.deleteFlyEdit, using the points chosen through choose.
     */
    public void d1(View view) {//---------删除键
        FlyEdit.deleteFlyEdit();
        Toast.makeText(this,"执行成功",Toast.LENGTH_LONG).show();
    }

}
