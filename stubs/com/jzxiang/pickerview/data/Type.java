// Stand-in for jzxiang TimePickerDialog's com.jzxiang.pickerview.data.Type: which wheels the picker
// shows. ALL: year, month, day, hour and minute.
package com.jzxiang.pickerview.data;

public enum Type {
    ALL
}
