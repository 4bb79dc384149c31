/*
 * Holds ANSI terminal escape sequences for foreground colours, background colours, bold variants
 * and text attributes. It also has helpers that wrap a value in a colour and a reset. Each
 * sequence is the escape character, then '[', then one or more numeric codes separated by ';',
 * then 'm'.
 */
@file:JvmName("AnsiColors")

package unnamed

/**
 * Code 0x1b is the ASCII escape character, and every sequence below starts with it.
 */
const val ESCAPE_CHAR = (0x1b.toChar())

const val BLACK = "$ESCAPE_CHAR[30m"
const val RED = "$ESCAPE_CHAR[31m"
const val GREEN = "$ESCAPE_CHAR[32m"
const val YELLOW = "$ESCAPE_CHAR[33m"
const val BLUE = "$ESCAPE_CHAR[34m"
const val MAGENTA = "$ESCAPE_CHAR[35m"
const val CYAN = "$ESCAPE_CHAR[36m"
const val WHITE = "$ESCAPE_CHAR[37m"

const val BG_BLACK = "$ESCAPE_CHAR[40m"
const val BG_RED = "$ESCAPE_CHAR[41m"
const val BG_GREEN = "$ESCAPE_CHAR[42m"
const val BG_YELLOW = "$ESCAPE_CHAR[43m"
const val BG_BLUE = "$ESCAPE_CHAR[44m"
const val BG_MAGENTA = "$ESCAPE_CHAR[45m"
const val BG_CYAN = "$ESCAPE_CHAR[46m"
const val BG_WHITE = "$ESCAPE_CHAR[47m"

/**
 * Appending ;1 asks for bold together with the colour, e.g. 31;1 is bold red.
 */
const val BLACK_BOLD = "$ESCAPE_CHAR[30;1m"
const val RED_BOLD = "$ESCAPE_CHAR[31;1m"
const val GREEN_BOLD = "$ESCAPE_CHAR[32;1m"
const val YELLOW_BOLD = "$ESCAPE_CHAR[33;1m"
const val BLUE_BOLD = "$ESCAPE_CHAR[34;1m"
const val MAGENTA_BOLD = "$ESCAPE_CHAR[35;1m"
const val CYAN_BOLD = "$ESCAPE_CHAR[36;1m"
const val WHITE_BOLD = "$ESCAPE_CHAR[37;1m"

const val BG_BLACK_BOLD = "$ESCAPE_CHAR[40;1m"
const val BG_RED_BOLD = "$ESCAPE_CHAR[41;1m"
const val BG_GREEN_BOLD = "$ESCAPE_CHAR[42;1m"
const val BG_YELLOW_BOLD = "$ESCAPE_CHAR[43;1m"
const val BG_BLUE_BOLD = "$ESCAPE_CHAR[44;1m"
const val BG_MAGENTA_BOLD = "$ESCAPE_CHAR[45;1m"
const val BG_CYAN_BOLD = "$ESCAPE_CHAR[46;1m"
const val BG_WHITE_BOLD = "$ESCAPE_CHAR[47;1m"

const val BOLD = "$ESCAPE_CHAR[1m"
const val UNDERLINE = "$ESCAPE_CHAR[4m"
const val BLINK = "$ESCAPE_CHAR[5m"
const val REVERSE = "$ESCAPE_CHAR[7m"
/**
 * Code 0 clears every colour and attribute set before it, whether set singly or combined.
 */
const val RESET = "$ESCAPE_CHAR[0m"

/**
 * Each helper turns the value into text with toString and ends with RESET, so later output is
 * uncoloured, e.g. red(42) gives ESC[31m42ESC[0m. Nesting one helper inside another also ends the
 * outer colour at the inner reset.
 */
fun red(any : Any) : String {
    return "$RED${any}$RESET"
}
fun black(any : Any) : String {
    return "$BLACK${any}$RESET"
}

fun green(any : Any) : String {
    return "$GREEN${any}$RESET"
}
fun blue(any : Any) : String {
    return "$BLUE${any}$RESET"
}
fun yellow(any : Any) : String {
    return "$YELLOW${any}$RESET"
}
fun magenta(any : Any) : String {
    return "$MAGENTA${any}$RESET"
}
fun white(any : Any) : String {
    return "$WHITE${any}$RESET"
}
