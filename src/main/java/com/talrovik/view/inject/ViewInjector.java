/*
 * Fills null view fields of an object from a root view and wires their listeners by reflection.
 * For each null field carrying ViewInject, inject looks up the view by id and assigns it. It then
 * attaches a listener through EventBinder for every non-empty method name in the annotation.
 * inject stores the target and root view in instance fields that bindView and bindEvent read, so
 * each call replaces the previous pair on the one shared instance.
 */
package com.talrovik.view.inject;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import java.lang.reflect.Field;

public class ViewInjector {

    /**
     * Set at the start of each inject and read by bindView and bindEvent.
     */
    private Object target;
    private View rootView;

    /**
     * Package-private so callers go through getInstance.
     */
    ViewInjector() {
    }

    public final static ViewInjector getInstance() {
        return InjectorHolder.INSTANCE;
    }

    /**
     * @param viewInject 字段上的注解
     * @param field 待绑定的字段
     * @return 如果字段类型相符完成绑定则返回true
     */
    private boolean bindView(ViewInject viewInject, Field field) throws IllegalAccessException {
        boolean state = false;

        // An id of 0 or less leaves the field untouched and returns false, so inject skips event
        // binding for that field.
        if (viewInject != null && viewInject.id() > 0) {

            // 获取绑定值
            View view = rootView.findViewById(viewInject.id());

            // 检查字段类型是否与控件实际类型相符（控件可为字段类型的子类）
            if (view != null && field.getType().isAssignableFrom(view.getClass())) {

                // 绑定
                field.set(target, view);
                state = true;
            } else {
                // A missing view or a type mismatch throws instead of returning false;
                // InjectException is not among the exceptions inject catches, so it ends the whole
                // injection.
                throw new InjectException("类："
                        + target.getClass().getSimpleName() + " (或其子类)的字段( "
                        + field.getName() + ") 的类型(" + field.getType()
                        + ")与实际类型()不符！");
            }
        }

        return state;
    }

    /**
     * 绑定方法
     */
    private void bindEvent(String methodName, Field field, EventType eventType) throws IllegalAccessException {
        // An empty method name attaches nothing for this event kind.
        if (methodName.length() < 1)
            return;

        // 获取绑定的控件
        Object fieldValue = field.get(target);

        // Each case checks the field's current value against the widget type its listener needs
        // and silently skips a mismatch; every listener gets its own EventBinder built from the
        // target and the method name.
        switch (eventType) {
        case CLICK:
            if (fieldValue != null && fieldValue instanceof View) {
                ((View) fieldValue).setOnClickListener(new EventBinder(target)
                        .clickListener(methodName));
            }
            break;

        case LONG_CLICK:
            if (fieldValue != null && fieldValue instanceof View) {
                ((View) fieldValue).setOnLongClickListener(new EventBinder(target)
                        .longClickListener(methodName));
            }
            break;
        case TOUCH_CLICK:
            if (fieldValue != null && fieldValue instanceof View) {
                ((View) fieldValue).setOnTouchListener(new EventBinder(target)
                        .touchListener(methodName));
            }
            break;
        case CHECKED_CHANGE:
            // Checked-change binding accepts both CompoundButton and RadioGroup, which are
            // separate widget types with their own setter.
            if (fieldValue != null && fieldValue instanceof CompoundButton) {
                ((CompoundButton) fieldValue)
                        .setOnCheckedChangeListener(new EventBinder(target)
                                .checkedChangeListener(methodName));
            } else if (fieldValue != null
                    && fieldValue instanceof RadioGroup) {
                ((RadioGroup) fieldValue)
                        .setOnCheckedChangeListener(new EventBinder(target)
                                .checkedChangeListener(methodName));
            }
            break;
        case ITEM_CLICK:
            // The wildcard check accepts any AdapterView subclass, such as a ListView or GridView.
            if (fieldValue != null && fieldValue instanceof AdapterView<?>) {
                ((AdapterView<?>) fieldValue)
                        .setOnItemClickListener(new EventBinder(target).itemClickListener(methodName));
            }
            break;
        case ITEM_LONG_CLICK:
            if (fieldValue != null && fieldValue instanceof AdapterView<?>) {
                ((AdapterView<?>) fieldValue)
                        .setOnItemLongClickListener(new EventBinder(target)
                                .itemLongClickListener(methodName));
            }
            break;

        default:
            break;
        }
    }

    /**
     * 开始执行注入过程
     * 
     * @param object
     *            用于初始化字段的对象
     * @param rootView
     *            View对象
     */
    public void inject(Object object, View rootView) {
        // The fields are set before the null check, so a call with a null argument still replaces
        // the previous target and root view.
        this.target = object;
        this.rootView = rootView;

        if (target == null || rootView == null) {
            return;
        }

        // 获取所有字段列表
        Field[] declaredFields = target.getClass().getDeclaredFields();
        try {

            // Primitive fields always box to a non-null value, so the already-assigned check below
            // always skips them.
            for (Field field : declaredFields) {
                // pass modifier check
                field.setAccessible(true);

                // 检查当前字段值是否已赋值，若已赋值跳过当前循环
                if (field.get(target) != null) {
                    continue;
                }

                ViewInject viewInject = field
                        .getAnnotation(ViewInject.class);
                if (viewInject == null) {
                    continue;
                }

                // All six attributes are tried in turn, so one field can get several listeners,
                // e.g. both click and longClick.
                if (bindView(viewInject, field)) {
                    bindEvent(viewInject.click(), field, EventType.CLICK);
                    bindEvent(viewInject.longClick(), field, EventType.LONG_CLICK);
                    bindEvent(viewInject.touch(), field, EventType.TOUCH_CLICK);
                    bindEvent(viewInject.checkedChange(), field,
                            EventType.CHECKED_CHANGE);
                    bindEvent(viewInject.itemClick(), field, EventType.ITEM_CLICK);
                    bindEvent(viewInject.itemLongClick(), field,
                            EventType.ITEM_LONG_CLICK);
                }
            }
        } catch (IllegalArgumentException e) {
            // A reflection error is printed and stops the loop, leaving the remaining fields
            // unbound.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
