package com.dralatec.traceback.attribution;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public final class StringTable {
    private static char[] charTable;
    private static int counter = 0;
    private static int lastCounter;
    private static long key;
    public static String text1;
    public static String text10;
    public static String text11;
    public static String text12;
    public static String text13;
    public static String text14;
    public static String text15;
    public static String text16;
    public static String text17;
    public static String text18;
    public static String text19;
    public static String text2;
    public static String text20;
    public static String text21;
    public static String text22;
    public static String text23;
    public static String text24;
    public static String text25;
    public static String text26;
    public static String text27;
    public static String text28;
    public static String text29;
    public static String text3;
    public static String text30;
    public static String text31;
    public static String text32;
    public static String text33;
    public static String text34;
    public static String text35;
    public static String text36;
    public static String text37;
    public static String text38;
    public static String text39;
    public static String text4;
    public static String text40;
    public static String text41;
    public static String text42;
    public static String text43;
    public static String text44;
    public static String text45;
    public static String text46;
    public static String text47;
    public static String text48;
    public static String text49;
    public static String text5;
    public static String text50;
    public static String text51;
    public static String text52;
    public static String text53;
    public static String text54;
    public static String text55;
    public static String text56;
    public static String text57;
    public static String text58;
    public static String text59;
    public static String text6;
    public static String text60;
    public static String text61;
    public static String text62;
    public static String text63;
    public static String text64;
    public static String text65;
    public static String text66;
    public static String text67;
    public static String text68;
    public static String text69;
    public static String text7;
    public static String text70;
    public static String text71;
    public static String text72;
    public static String text73;
    public static String text74;
    public static String text75;
    public static String text76;
    public static String text77;
    public static String text78;
    public static String text79;
    public static String text8;
    public static String text80;
    public static String text81;
    public static String text82;
    public static String text83;
    public static String text84;
    public static String text85;
    public static String text86;
    public static String text87;
    public static String text88;
    public static String text9;
    public static String adKey;
    public static String timestamp;
    public static String async;
    public static String request;
    public static String markers;
    public static String initial;
    public static String terminal;
    public static String range;
    public static String levels;
    public static String resolution;
    public static String refreshKey;
    public static String eventDataKey;
    public static String objectKeyPrefix;

    // Decodes dataLength chars starting at offset dataString of the char table.
    private static String decode(int dataLength, char dataKey, int dataString) {
        char[] buffer = new char[dataLength];
        
        int i = 0;
        while (true) {
            if (i < dataLength) {
                lastCounter = (counter + 65) % 128;
                buffer[i] = (char) ((int) (charTable[dataString + i] ^ (((long) i) * key)) ^ dataKey);
                i++;
            } else {
                String result = new String(buffer);
                counter = (lastCounter + 75) % 128;
                return result;
            }
        }
    }

    static {
        lastCounter = 1;
        key = 9009418477367932477L;
        char[] table = new char[1498];
        try {
            ByteBuffer.wrap(("\000A6YlZ\242\322\330\202\017TE\000{\337\261\310\350M\036\003T\354\212\374\301w\3679-\263c"
                    + "\261\232i\320j\006\363<\275sq\251[\337@\025\230K\200\202A\270\006\356\302$\216[\006\221\027"
                    + "\307\310\375\2704:j3\240\361\326\267\015oC>y\344\257\261\346\042\034KR\005\210\311\276\223"
                    + "\022\242$\263~\356\260:\312q\035\360W\341i%\243}\372\344\014\342F\032\230Y\323\330\345\303"
                    + "?\032qT\210\314\302\317\024\017.Va\220\273\263\315\373\007 Y4\220\267\252\373\374?6iI\263\203"
                    + "\353\325.\357R&\333x\302\262\032\304\020\037\233Q\302k\014\275\004\364\206\016\250@\370\232"
                    + "6\254c\347\374\000C6Rl\017\242\333\330\220\017\021E\000{\304\261\234\350\005\036\020T\372\212"
                    + "\257\301v\367:-\345c\265\232-\320>\006\357<\241s!\251_\337\037\025\316K\220\202@\270\033\356"
                    + "\305$\232[C\221\021\307\200\375\2644~jw\240\362\326\243\015aC&y\250\257\261\346j\034ZR\134"
                    + "\210\314\276\204\365_\311\246\377\267\245\352k>\021u\306\364\214\345\262!xy!\340\327\365\235"
                    + "\037CX\010\230>\223\344\002\252]S\215\031\217\317\022\365@\272\207`\260\026\377\334:\202uK"
                    + "\367q\344'(\355a\222\246X\246\016#4J\375\220\243\337iQ\037@\304\203\212\313\260MfA/\203\325"
                    + "\372\233\354A.w\177<\370\000C6Rl\017\242\333\330\220\017\021E\000{\304\261\234\350\005\036"
                    + "\011T\372\212\271\301i\367v-\347c\270\232h\320j\006\346<\240s!\251X\337\024\025\312K\325\202"
                    + "S\270\001\356\214$\200[H\221\020\307\324\375\2744vj;\240\264\326\260\015zC?y\372\257\254\346"
                    + "`\034JR\010\210\320\276\231\365]\000C6Rl\017\242\333\330\220\017\021E\000{\304\261\234\350"
                    + "\005\036\003T\373\212\270\3019\367\042-\373c\265\232-\320#\006\352<\264ss\251[\337\010\025"
                    + "\313K\234\202]\270\001\356\214$\212[I\221\026\307\316\375\2514:j#\240\373\326\361\015zC#y\355"
                    + "\257\345\346c\034[R\134\210\334\276\200\365V+\036a\331\000A6YlZ\242\322\330\202\017TE\000{"
                    + "\337\261\310\350A\036\013T\354\212\254\301x\367\042-\360c\270\232h\320.\006\247<\246sd\251"
                    + "X\337\024\025\312K\220\202\022\270\033\356\304$\214[\006\221\027\307\322\375\2744yj<\240\361"
                    + "\326\243\015.C<y\351\257\266\346\042\034LR\010\210\330\276\204\365G+\025a\311\227\321\316\007"
                    + "\004\025:\324p\273\247n\335=\023\361\000A6YlZ\242\322\330\202\017TE\000{\337\261\310\350A\036"
                    + "\020T\360\212\254\301i\3673-\367c\352\232-\320>\006\357<\241s!\251_\337\037\025\230K\236\202"
                    + "W\270\026\356\214$\236[G\221\020\307\200\375\2634uj#\240\264\326\241\015|C.y\373\257\240\346"
                    + "l\034K\015\226;\206a\333\257\025\325J\002\202H\305vY\274_\345\201\023\325Y#\207z\314\353\372"
                    + "\367 *nk\227\257\335\350\01301r~\351\244\314\322\335\030\002FB\217\300\265\334\343\032)\033"
                    + "V\203\234\320\312\001\360/9\251g\351\2554\333f\000\275N\375t#\2427\353\263\021\202_\333\205"
                    + "\005\263P\370\204&\306\324\255\342\277\270\375v:\014q\333\377\221\345\2573ec<\245\312\370\200"
                    + "Q^@\025\222#\333\371\030\267WN\225\004\301\322\015\350\012\247\211}\277\013\347\301v\237zV"
                    + "\262l\241:#\360c\217\350E\343\023+)E\340\221\276\313tZ\002L\331\210\227\312\255\021{E2\302"
                    + "\000E6El\012\242\336\330\206\017TE\012{\213\261\211\350A\036\021T\277\212\256\301|\367;-\374"
                    + "c\246\232h\320.\006\247<\242ss\251Q\337\026\025\230K\201\202Z\270\012\356\214$\200[H\221\020"
                    + "\307\324\375\2744vj;\240\264\326\262\015oC(y\340\257\240\000I6Sl\011\242\303\330\225\017]E"
                    + "\002{\316\261\214\350\005\036\022T\376\212\277\301r\3677-\364c\265\232-\320'\006\346<\260s"
                    + "b\251V\337\036\025\334K\325\202S\270O\356\317$\210[E\221\013\307\305\375\2714:j6\240\360\326"
                    + "\361\015zC*y\370\000C6Rl\017\242\333\330\220\017\021E\000{\304\261\234\350\005\036\001T\360"
                    + "\212\254\301`\367v-\347c\270\232h\320j\006\346<\240s!\251[\337\015\025\335K\233\202F\270O\356"
                    + "\310$\210[R\221\002\307\200\375\2774\177j1\240\373\326\243\015kCky\354\257\254\346q\034OR\035"
                    + "\210\315\276\225\365[\022W$V~\034\260\224\312\226\035VWMi\334\243\222\372V\014\004F\274\230"
                    + "\274\323u\345 ?\374q\267\210.\302'\024\353.\263a\042\273_\315\035\007\233Y\204\220T\252\015"
                    + "\374\3136\312IC\203\022\325\314\357\263&9x \262\377\304\267\037-Q)k\357\275\346\364d\016J@"
                    + "\032\232\324\254\201\347\036\000C6Rl\017\242\333\330\220\017\021E\000{\304\261\234\350\005"
                    + "\036\003T\373\212\270\3019\367\042-\373c\265\232-\320/\006\361<\241so\251J\337[\025\314K\234"
                    + "\202_\270\012\356\337$\235[G\221\016\307\320\375\3754nj8\240\264\326\245\015fC.y\250\257\244"
                    + "\346f\034\037R\026\210\312\276\231\365]\322A\344m\276=p\364\012\242\335z\227:\251\354c\225"
                    + ":t\314)\206\307X\233\000a6Yl%\242\304\330\204\017PE\015{\316\000w6Xl\030\242\350\330\227\017"
                    + "YE\034{\304\261\205\350@\351\005\337=\205AK\2771\361\3467\254o\222\243R\344d\336>\203\360_"
                    + "\212\036]\316\027\202)R\343\014\272\307L\201\000i6Sl\016\242\3208v\016QT\025\232\304\000m6"
                    + "Yl\016\242\331\000i6KB\003t$.|\000t6Tl\027\242\322\330\253\017BE\006{\304\261\237\350K\036"
                    + "=T\362\212\257\000t6Tl\027\242\322\330\253\017EE\001{\364\261\213\350I\036\013T\374\212\267"
                    + "\000s6Il\025\242\305\330\221\017nE\036{\300\261\217aOWs\015\042\303\350\271\200no$7\032\354"
                    + "\000s6Ol\031\242\350\330\201\017CE\002\261N\207v\3356\023\376i\211\276f\364>\312\345\000a6"
                    + "Yl%\242\321\330\231\017E\213\277\275\207\347\373)\007SO\204\233^\014h42H\374\251\206\353Q?"
                    + "\364\265\302\215\230\361V\027,A\373\202\000a6Yl\016\242\316\330\204\017Tt\035B%\030Y\326\273"
                    + "\254\347{>qqGI\0355\323\314\251\201~XP\251f\231<\304\362\012\210U_\235\025\332+9\341V\270\201"
                    + "N\303\0047\332\177\221\240\000f6Rl\010\242\324\330\221\017UE1{\317\261\201\350V\036\022T\363"
                    + "\212\275\301`\263\313\205\361\337\276\021pk$\274\314\366\277\310a\002%[\360\255\256\000t6N"
                    + "\014S:\177`/\256\330\324\255\003e\037\001)2sh\275\212\307\377\0207\217\023\2711\343{-\267W"
                    + "\376\200\013\312f\364\275b?T\033\016_\300\213\272\320m\035w2A\002\033I\325\212\257\306x\037"
                    + "\000w6Tl\036\242\303\330\234\000A6yl,\242\343\330\246\000a6Yl\014\242\303\330\204\025\005#"
                    + ":yf\267\241\315\344\000b6Tl\036\242\350\330\204\017CE\007{\310\261\2159\216\017\273U\352\233"
                    + "'\341v6\265|\350\000o6Ol\023\242\320\330\235\017_\257N\231q\3031\015\366<\210\012\252P\356"
                    + "\2368\000u6Nl\037\242\305\330\253\017RE\002{\302\261\213\350N\234\376\252\336\360\217>CD\027"
                    + "\000r6Xl\034\242\305\330\221\017BE\006V\011`8:~\364\256\216\361Y7\023ax\003N-\024w\263\002"
                    + "\2053\337v\021\370k\361\274\042\366n\310\246\002\350[0\255f\347\2359\223r\014DE\236\223\320"
                    + "\322)\011cI\265\207\217\306\300\013\032q\361\033\307\000\235TS\233)\336\376\034\264@\212\207"
                    + "@\314\0318\357H\245\263{\3660?\006o\334\271\222\355\246\322\220\371\312\362\004p~1\251\343"
                    + "\343\241\335b\027 N\255\270\205\362},%g\372Q\246\213p\3058<\377v\263\240r\232'\325\351\017"
                    + "\314\230\254\256\207\364\375:\016@H\227\266\335\323\343\005)Up\223\206\316\314\030\022rY\360"
                    + "\350\134\336g\2043J\3740\271\347{\255'\223\340Y\253\000R\366&\274\330b\227)P\037\022\000t6"
                    + "Ol\033\242\324\330\221\017SE\017{\310\261\203\350z\036\003T\373\212\203\301z\3677-\360c\270"
                    + "\232h\000t6Ol\033\242\324\330\221\017SE\017{\310\261\203\350z\036\021T\372\212\257\301j\367"
                    + "?-\374c\276\000t6Ol\033\242\324\330\221\017SE\017{\310\261\203\350z\036\001T\360\212\262\301"
                    + "\177\367?-\364\000t6Ol\033\242\324\330\221\017SE\017{\310\261\203\350z\036\016T\360\212\273"
                    + "\301j\000t6Ol\033\242\324\330\221\017SE\017{\310\261\203\350z\036\026T\362\212\254\256%\230"
                    + "\036\302J\014\205v\300\241\002\353^\325\231\037\322F+\260V\372\270$\350o&Ys\203\261\221B\247"
                    + "i\375\0233\350I\254\236t\324,\352\374 \262y\177\217\013\305\333\033\217PI\000t6_l%\242\333"
                    + "\330\225\017BE\032{\364\261\211\350F\036\026T\366\212\252\301p\367\042-\352\000t6_l%\242\321"
                    + "\330\235\017CE\035{\337\261\267\350L\036\014T\354\212\250\301x\367:-\377B\033t0.J\340\252\232"
                    + "\376M8\007d9\266\363\365\252/\134\177\026\257\310\320\203\032\265Po\237!\324\330\021\000t6"
                    + "_l%\242\305\330\221\017WE\013{\331\261\232\350@\036\020T\300\212\257\301m\3677-\347c\245\232"
                    + "~\000t6_l%\242\326\330\220\017nE\012{\302\261\233\350U\036\016T\376\212\245\301F\367\042-\372"
                    + "c\275\232h\000t6_l%\242\326\330\220\017nE\015{\307\261\201\350F\036\011T\300\212\277\301v\367"
                    + "#-\375c\244\232~\255\366\233\335\301\247\017Fu\023\242\300\350\237\326@\034\005E\311\263\277"
                    + "\371n'*l\372Z\246\200e\316\0157\372}\274\253f\000t6_l%\242\304\330\221\017BE\035{\302\261\207"
                    + "\350K\036=T\353\212\265\301t\3673-\374c\245\232y\320\025\006\364<\241sb\031\312/\341u\233\273"
                    + "`\301$\026\374\134\244bt\250:\361\367\007\203MU\223\013\330\312\356\2154^z\032\203\322\311"
                    + "\231\037I\000t6_l%\242\304\330\220\017ZE1{\302\261\206\350L\036\026T\300\212\271\301u\3677"
                    + "-\343c\243\232h\320.\000t6_l%\242\301\330\221\017CE\035{\302\261\207\350K\00761\035kg\245\224"
                    + "\337\306\010\003Bs|\207\266\313\357\012\031E3+\005\000_z\221\230\353\307<\017vEH\222\202\330"
                    + "\333\010-P\000t6_l%\242\325\330\201\017XE\002{\317\261\267\350L\036\006}\021K:\021@\337\263"
                    + "\245\341r$8T\006\273\314\376\225%cu\000t6_l%\242\322\330\202\017TE\000{\337\261\267\350A\036"
                    + "\003T\353\212\275\000t6_l%\242\330\330\226\017[E\013{\310\261\234\350z\036\011T\372\212\245"
                    + "\301F")
                    .getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 1498);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        charTable = table;
        text1 = decode(47, '\u0000', 0).intern();
        text2 = decode(48, '\u12e1', 47).intern();
        text3 = decode(48, '\u0000', 95).intern();
        text4 = decode(48, '\uc9e5', 143).intern();
        text5 = decode(48, '\u0000', 191).intern();
        text6 = decode(50, '\u0000', 239).intern();
        text7 = decode(58, '\u0000', 289).intern();
        text8 = decode(44, '\u0000', 347).intern();
        text9 = decode(49, '\u0dd2', 391).intern();
        text10 = decode(43, '\ud4ee', 440).intern();
        text11 = decode(42, '\u0000', 483).intern();
        text12 = decode(41, '\u0000', 525).intern();
        text13 = decode(48, '\u0000', 566).intern();
        text14 = decode(48, '\u1203', 614).intern();
        text15 = decode(48, '\u0000', 662).intern();
        text16 = decode(13, '\ud222', 710).intern();
        text17 = decode(8, '\u0000', 723).intern();
        text18 = decode(10, '\u0000', 731).intern();
        text19 = decode(8, '\ue964', 741).intern();
        text20 = decode(11, '\u528d', 749).intern();
        text21 = decode(4, '\u0000', 760).intern();
        text22 = decode(4, '\u3818', 764).intern();
        text23 = decode(4, '\u0000', 768).intern();
        text24 = decode(2, '\u0000', 772).intern();
        text25 = decode(3, '\u4270', 774).intern();
        text26 = decode(13, '\u0000', 777).intern();
        text27 = decode(13, '\u0000', 790).intern();
        text28 = decode(9, '\u0000', 803).intern();
        text29 = decode(8, '\u612b', 812).intern();
        text30 = decode(7, '\u0000', 820).intern();
        text31 = decode(8, '\ub122', 827).intern();
        text32 = decode(6, '\u0000', 835).intern();
        text33 = decode(6, '\u8bde', 841).intern();
        text34 = decode(6, '\u5e6d', 847).intern();
        text35 = decode(6, '\uf4d4', 853).intern();
        text36 = decode(6, '\u0000', 859).intern();
        text37 = decode(6, '\u747c', 865).intern();
        text38 = decode(6, '\u7110', 871).intern();
        text39 = decode(14, '\u50cd', 877).intern();
        text40 = decode(14, '\u0000', 891).intern();
        text41 = decode(11, '\ub3a2', 905).intern();
        text42 = decode(2, '\u0000', 916).intern();
        text43 = decode(6, '\u0c30', 918).intern();
        text44 = decode(6, '\u1f62', 924).intern();
        text45 = decode(8, '\u8f65', 930).intern();
        text46 = decode(6, '\u6249', 938).intern();
        text47 = decode(6, '\u775a', 944).intern();
        text48 = decode(5, '\u0000', 950).intern();
        text49 = decode(5, ' ', 955).intern();
        text50 = decode(5, '\u0000', 960).intern();
        text51 = decode(5, '\u1575', 965).intern();
        text52 = decode(9, '\u0000', 970).intern();
        text53 = decode(7, '\u39e3', 979).intern();
        text54 = decode(6, '\u0000', 986).intern();
        text55 = decode(4, '\uaf25', 992).intern();
        text56 = decode(4, '\u3cfb', 996).intern();
        text57 = decode(10, '\u0000', 1000).intern();
        text58 = decode(5, '\u9c91', 1010).intern();
        text59 = decode(7, '\u0000', 1015).intern();
        text60 = decode(7, '\u566a', 1022).intern();
        text61 = decode(3, '\u7860', 1029).intern();
        text62 = decode(23, '\ub361', 1032).intern();
        text63 = decode(17, '\uf14f', 1055).intern();
        text64 = decode(23, '\ua6a6', 1072).intern();
        text65 = decode(14, '\u98d8', 1095).intern();
        text66 = decode(15, '\ue828', 1109).intern();
        text67 = decode(18, '\u0000', 1124).intern();
        text68 = decode(17, '\u0000', 1142).intern();
        text69 = decode(16, '\u0000', 1159).intern();
        text70 = decode(14, '\u0000', 1175).intern();
        decode(13, '\u0000', 1189).intern();
        text71 = decode(16, '\uae51', 1202).intern();
        text72 = decode(14, '\u9136', 1218).intern();
        text73 = decode(16, '\u0000', 1232).intern();
        text74 = decode(16, '\u0000', 1248).intern();
        decode(18, '\u426f', 1264).intern();
        decode(18, '\u0000', 1282).intern();
        text75 = decode(18, '\u0000', 1300).intern();
        text76 = decode(18, '\u0000', 1318).intern();
        text77 = decode(20, '\uad82', 1336).intern();
        text78 = decode(20, '\uad82', 1336).intern();
        text79 = decode(22, '\u0000', 1356).intern();
        text80 = decode(20, '\u19be', 1378).intern();
        text81 = decode(19, '\u0000', 1398).intern();
        text82 = decode(10, '\u0000', 1417).intern();
        text83 = decode(11, '\u0742', 1427).intern();
        text84 = decode(11, '\u335f', 1438).intern();
        text85 = decode(11, '\u0000', 1449).intern();
        text86 = decode(11, '\u7d65', 1460).intern();
        text87 = decode(13, '\u0000', 1471).intern();
        text88 = decode(14, '\u0000', 1484).intern();
        adKey = text38;
        timestamp = text42;
        async = text31;
        request = text30;
        markers = text54;
        initial = text57;
        terminal = text53;
        range = text55;
        levels = text60;
        resolution = text18;
        refreshKey = text59;
        eventDataKey = text87;
        objectKeyPrefix = text88;
        lastCounter = (counter + 119) % 128;
    }
}
