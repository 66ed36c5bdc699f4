/*
 * Holds the settings for one outgoing request: method, url, a timeout in milliseconds, attempts,
 * limit, an enabled flag, and three string lists for headers, cookies and params. Each field has a
 * getter and a setter that returns this, so calls can be chained. Field initializers set the
 * defaults, and the url and method defaults come from decodeString. decodeString rebuilds text by
 * passing the literal two characters at a time to CharPermuter.decipher with four static keys.
 * Setters store values without checks, except that list setters copy their argument. Every
 * accessor also reads one of the static counter and seed fields and writes the other, so all
 * instances share that state.
 */
package com.dralatec.traceback.attribution;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class RequestBuilder {

    /**
     * @return the method
     */
    public final String getMethod() {
        // counter and seed are static and not synchronized, so accessors on different instances
        // and threads write the same two fields. Each write is a sum modulo 128, which keeps both
        // in 0 to 127. For example, with counter 0 this sets seed to 47.
        int step = counter + 47;
        seed = step % 128;
        String value;
        switch (step % 2 == 0 ? 0 : 1) {
            case 0: {
                value = this.method;
                ((RequestBuilder) null).baseHashCode();
                break;
            }
            default:
                value = this.method;
                break;
        }
        return value;
    }
    /**
     * @param method The method to set.
     */
    public final RequestBuilder setMethod(String method) {
        int step = counter + 99;
        seed = step % 128;
        if (step % 2 == 0) {}
        // Any String is accepted, null included, and it replaces the decoded default.
        this.method = method;
        int nextStep = seed + 73;
        counter = nextStep % 128;
        switch (nextStep % 2 != 0 ? 38 : 95) {
            case 38: {
                int length = ((Object[]) null).length;
                break;
            }
            default:
                break;
        }
        // Returning this allows chains such as new RequestBuilder().setMethod(m).setUrl(u).
        return this;
    }
    /**
     * @return the timeoutMillis
     */
    public final int getTimeoutMillis() {
        int step = counter + 31;
        seed = step % 128;
        int value;
        switch (step % 2 == 0 ? 0 : 1) {
            case 0: {
                value = this.timeoutMillis;
                int length = ((Object[]) null).length;
                break;
            }
            default:
                value = this.timeoutMillis;
                break;
        }
        return value;
    }
    /**
     * @param timeoutMillis The timeoutMillis to set.
     */
    public final RequestBuilder setTimeoutMillis(int timeoutMillis) {
        int step = counter + 93;
        seed = step % 128;
        switch (step % 2 == 0 ? 11 : 22) {
            case 22:
                // The value is kept exactly as given; nothing here checks its sign or converts its
                // unit.
                this.timeoutMillis = timeoutMillis;
                break;
            default: {
                this.timeoutMillis = timeoutMillis;
                ((RequestBuilder) null).baseHashCode();
                break;
            }
        }
        return this;
    }
    /**
     * @return the attempts
     */
    public final int getAttempts() {
        int unused = 0;
        int step = counter + 97;
        seed = step % 128;
        int value;
        switch (step % 2 == 0 ? 0 : 1) {
            case 1:
                value = this.attempts;
                break;
            default: {
                value = this.attempts;
                int zero = 88 / 0;
                break;
            }
        }
        int nextStep = seed + 19;
        counter = nextStep % 128;
        switch (nextStep % 2 == 0 ? 1 : unused) {
            case 1:
                break;
            default: {
                int length = ((Object[]) null).length;
                break;
            }
        }
        return value;
    }
    /**
     * @param attempts The attempts to set.
     */
    public final RequestBuilder setAttempts(int attempts) {
        int step = counter + 73;
        seed = step % 128;
        switch (step % 2 == 0 ? 58 : 23) {
            case 58: {
                // There is no range check, so zero or negative values are stored as they are.
                this.attempts = attempts;
                int length = ((Object[]) null).length;
                break;
            }
            default:
                this.attempts = attempts;
                break;
        }
        int nextStep = seed + 83;
        counter = nextStep % 128;
        if (nextStep % 2 != 0) {}
        return this;
    }
    /**
     * @return the limit
     */
    public final int getLimit() {
        int step = seed + 57;
        counter = step % 128;
        if (step % 2 != 0) {}
        // This is 9985 unless setLimit has replaced it.
        int value = this.limit;
        int nextStep = counter + 7;
        seed = nextStep % 128;
        if (nextStep % 2 == 0) {}
        return value;
    }
    /**
     * @param limit The limit to set.
     */
    public final RequestBuilder setLimit(int limit) {
        int step = seed + 107;
        counter = step % 128;
        switch (step % 2 != 0 ? 1 : 0) {
            case 1: {
                this.limit = limit;
                ((RequestBuilder) null).baseHashCode();
                break;
            }
            default:
                this.limit = limit;
                break;
        }
        int nextStep = counter + 19;
        seed = nextStep % 128;
        if (nextStep % 2 == 0) {}
        return this;
    }
    /**
     * @return the headers
     */
    public final List<String> getHeaders() {
        int step = seed + 51;
        counter = step % 128;
        List<String> value;
        switch (step % 2 != 0 ? 0 : 1) {
            case 0: {
                // The internal list itself is returned, so adding to or clearing the returned list
                // changes this builder's headers.
                value = this.headers;
                ((RequestBuilder) null).baseHashCode();
                break;
            }
            default:
                value = this.headers;
                break;
        }
        int nextStep = counter + 35;
        seed = nextStep % 128;
        switch (nextStep % 2 == 0 ? 46 : 72) {
            case 46: {
                int zero = 53 / 0;
                break;
            }
            default:
                break;
        }
        return value;
    }
    /**
     * @param headers The headers to set.
     */
    public final RequestBuilder setHeaders(List<String> headers) {
        // The argument is copied into a new ArrayList, so later changes to the caller's list do
        // not reach the builder. A null list makes the ArrayList constructor throw
        // NullPointerException before the static counter and seed change.
        this.headers = new ArrayList<String>(headers);
        int step = counter + 11;
        seed = step % 128;
        switch (step % 2 == 0 ? 0 : 1) {
            case 0: {
                int length = ((Object[]) null).length;
                break;
            }
            default:
                break;
        }
        return this;
    }
    /**
     * @return the cookies
     */
    public final List<String> getCookies() {
        int unused = 0;
        int step = counter + 125;
        seed = step % 128;
        List<String> value;
        switch (step % 2 == 0 ? 23 : 0) {
            case 0:
                // As with getHeaders, the live internal list is returned and changes to it are
                // changes to the builder.
                value = this.cookies;
                break;
            default: {
                value = this.cookies;
                int zero = 93 / 0;
                break;
            }
        }
        int nextStep = seed + 27;
        counter = nextStep % 128;
        switch (nextStep % 2 != 0 ? 1 : unused) {
            case 0:
                break;
            default: {
                ((RequestBuilder) null).baseHashCode();
                break;
            }
        }
        return value;
    }
    /**
     * @param cookies The cookies to set.
     */
    public final RequestBuilder setCookies(List<String> cookies) {
        // Copied like the headers; a null list throws before anything else runs.
        this.cookies = new ArrayList<String>(cookies);
        int step = counter + 111;
        seed = step % 128;
        if (step % 2 == 0) {}
        return this;
    }
    /**
     * @return the params
     */
    public final List<String> getParams() {
        int step = counter + 89;
        seed = step % 128;
        List<String> value;
        switch (step % 2 == 0 ? 1 : 0) {
            case 1: {
                value = this.params;
                int zero = 49 / 0;
                break;
            }
            default:
                // The live internal list is returned, not a copy.
                value = this.params;
                break;
        }
        return value;
    }
    /**
     * @param params The params to set.
     */
    public final RequestBuilder setParams(List<String> params) {
        // Copied, so the builder keeps its own list regardless of what the caller does with the
        // argument afterwards.
        this.params = new ArrayList<String>(params);
        int step = seed + 47;
        counter = step % 128;
        if (step % 2 != 0) {}
        return this;
    }
    /**
     * @return the enabled
     */
    public final boolean isEnabled() {
        int step = counter + 3;
        seed = step % 128;
        if (step % 2 == 0) {}
        // false unless setEnabled(true) has been called.
        boolean value = this.enabled;
        int nextStep = counter + 67;
        seed = nextStep % 128;
        switch (nextStep % 2 == 0 ? 1 : 0) {
            case 1: {
                int length = ((Object[]) null).length;
                break;
            }
            default:
                break;
        }
        return value;
    }
    /**
     * @param enabled The enabled to set.
     */
    public final RequestBuilder setEnabled(boolean enabled) {
        int step = counter + 97;
        seed = step % 128;
        if (step % 2 == 0) {}
        this.enabled = enabled;
        int nextStep = seed + 43;
        counter = nextStep % 128;
        switch (nextStep % 2 != 0 ? 0 : 1) {
            case 1:
                break;
            default: {
                int zero = 68 / 0;
                break;
            }
        }
        return this;
    }
    /**
     * @return the url
     */
    public final String getUrl() {
        int step = seed + 85;
        counter = step % 128;
        if (step % 2 != 0) {}
        // This is either the decoded and interned default or whatever setUrl last stored, null
        // included.
        String value = this.url;
        int nextStep = seed + 9;
        counter = nextStep % 128;
        if (nextStep % 2 != 0) {}
        return value;
    }

    /**
     * @param url the url to set
     */
    public final RequestBuilder setUrl(String url) {
        int odd = 1;
        int step = counter + 35;
        seed = step % 128;
        switch (step % 2 == 0 ? 0 : 1) {
            case 1:
                this.url = url;
                break;
            default: {
                this.url = url;
                ((RequestBuilder) null).baseHashCode();
                break;
            }
        }
        int nextStep = counter + 115;
        seed = nextStep % 128;
        switch (nextStep % 2 != 0 ? 0 : odd) {
            case 1: {
                int zero = 2 / 0;
                break;
            }
            default:
                break;
        }
        return this;
    }

    /**
     * 120 seconds in milliseconds is 120000, well within int range, so the cast loses nothing.
     */
    private int timeoutMillis = (int) TimeUnit.SECONDS.toMillis(120L);
    /**
     * The setters overwrite these defaults without bounds checks.
     */
    private int attempts = 40;
    private int limit = 9985;
    /**
     * The lists start empty and non-null, and the getters hand them out directly.
     */
    private List<String> headers = new ArrayList<String>();
    private List<String> cookies = new ArrayList<String>();
    private List<String> params = new ArrayList<String>();
    /**
     * The literal is decoded again for each new instance, and intern() makes all instances share
     * one String object for the result. The 12-character literal can give at most 11 characters of
     * text, because the first decoded character holds the length.
     */
    private String url = decodeString("\u3e15\u58c3\u0827\u74ab\u6d05\u89f0\u6cd4\u3f26\u731b\u59ba\u0827\u74ab").intern();
    /**
     * The 14-character literal leaves room for at most 13 characters of text after the length
     * character.
     */
    private String method = decodeString("\u908e\u29a0\u0827\u74ab\u6d05\u89f0\u6cd4\u3f26\u717a\u2528\u60ea\ua725\ucf9a\ub5e7").intern();
    private boolean enabled = false;
    /**
     * Shared by every instance; they start at 0 and 1.
     */
    private static int counter = 0;
    private static int seed = 1;
    /**
     * The keys are declared in a different order from how they are used: the decipher call passes
     * them as first, second, third, fourth.
     */
    private static char secondKey = '\u4220';
    private static char firstKey = '\ued01';
    private static char thirdKey = '\u97ea';
    private static char fourthKey = '\u679f';

    public RequestBuilder() {
    }

    // Deciphers two characters at a time; the first decoded character holds the text length.
    private static String decodeString(String encoded) {
        int step = seed + 79;
        counter = step % 128;
        Object source;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
            if (encoded == null) {
                source = encoded;
            } else {
                source = encoded.toCharArray();
            }
        } else if (encoded == null) {
            source = encoded;
        } else {
            source = encoded.toCharArray();
        }
        // A null argument leaves input null, and reading input.length then throws
        // NullPointerException.
        char[] input = (char[])source;
        // The output is as long as the input, but only the characters after the length character
        // end up in the result.
        char[] output = new char[input.length];
        char[] pair = new char[2];
        int index = 0;
        while (true) {
            switch (index < input.length ? 74 : 1) {
                case 74: {
                    int pairStep = seed + 35;
                    counter = pairStep % 128;
                    switch (pairStep % 2 != 0 ? 1 : 0) {
                        case 1:
                            pair[0] = input[index];
                            pair[0] = input[index - 1];
                            CharPermuter.decipher(pair, firstKey, secondKey, thirdKey, fourthKey);
                            output[index] = pair[0];
                            output[index >> 1] = pair[1];
                            index += 33;
                            continue;
                        default:
                            // Each pass hands one pair of input characters to
                            // CharPermuter.decipher, then copies back whatever it leaves in the
                            // pair array. The input therefore needs an even length; both literals
                            // qualify, with 12 and 14 characters.
                            pair[0] = input[index];
                            pair[1] = input[index + 1];
                            CharPermuter.decipher(pair, firstKey, secondKey, thirdKey, fourthKey);
                            output[index] = pair[0];
                            output[index + 1] = pair[1];
                            index += 2;
                            continue;
                    }
                }
                default: {
                    // The first decoded character, read as an unsigned 16-bit count, is the text
                    // length. new String(output, 1, length) throws StringIndexOutOfBoundsException
                    // if that count is more than the input length minus one. For example, a
                    // 12-character input allows lengths 0 to 11, and any remaining slots are
                    // dropped.
                    char length = output[0];
                    String decoded = new String(output, 1, length);
                    int endStep = counter + 59;
                    seed = endStep % 128;
                    if (endStep % 2 == 0) {
                        int unused = ((Object[]) null).length;
                    }
                    return decoded;
                }
            }
        }
    }

    /**
     * Calls super.hashCode() to get Object's identity-based hash for this instance.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
