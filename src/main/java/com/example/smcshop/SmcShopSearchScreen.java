/*
 * A shop search screen that lays out a query box, a search button and three type filters, sends
 * the trimmed query and filter to SmcShopClient.queryShops, and lists the returned shops as
 * fixed-height rows below a header. Rendering and both click hit tests recompute the same panel
 * and row geometry, so a click maps to the row drawn under it. Clicking a row's coordinate text
 * passes its position to SmcShopClient.highlightShop, and clicking the right-hand port area hands
 * the port name to method_1455 on the client's field_1774. Shared state is results, scroll,
 * loading and status, and a finished query updates them inside an execute callback.
 */
package com.example.smcshop;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

final class SmcShopSearchScreen extends class_437 {
    /**
     * Vertical pitch of each row; the drawn background stops 3 pixels short, leaving a gap, and
     * both hit tests use the same pitch.
     */
    private static final int ROW_HEIGHT = 52;
    /**
     * The results list starts at this y; the search box, filter buttons and status text sit above
     * it.
     */
    private static final int HEADER_HEIGHT = 78;
    /**
     * Side margin that caps the panel width, also reused as the bottom margin below the list.
     */
    private static final int SIDE_PADDING = 18;

    private class_342 searchBox;
    private class_4185 allButton;
    private class_4185 sellButton;
    private class_4185 buyButton;
    private class_4185 searchButton;
    /**
     * An empty string means no filter; the buttons set it to "", "SELL" or "BUY" and runSearch
     * forwards it unchanged.
     */
    private String type = "";
    private String status = "输入物品名称后搜索";
    /**
     * Replaced wholesale rather than edited: runSearch swaps in List.of() while a query runs, then
     * the list the query returns.
     */
    private List<ShopResult> results = new ArrayList<>();
    /**
     * Index of the first visible row, clamped by the scroll handler and reset to 0 on each search
     * or filter change.
     */
    private int scroll;
    /**
     * True from dispatch until the completion callback runs; runSearch ignores new requests while
     * it is set.
     */
    private boolean loading;

    SmcShopSearchScreen() {
        super(class_2561.method_43470("SIMCShop"));
    }

    @Override
    protected void method_25426() {
        // The panel is at most 560 wide and centred, so a 400-wide window gives width 364 starting
        // at x 18. The same two lines recur in the hit tests and in rendering, so they must change
        // together.
        int panelWidth = Math.min(560, this.field_22789 - SIDE_PADDING * 2);
        int left = (this.field_22789 - panelWidth) / 2;
        int searchY = 26;
        int buttonY = searchY + 28;
        // The box leaves 72 pixels on the right for the 64-wide search button plus an 8-pixel gap.
        this.searchBox = new class_342(this.field_22793, left, searchY, panelWidth - 72, 20, class_2561.method_43470("物品名称"));
        this.searchBox.method_1880(64);
        this.searchBox.method_47404(class_2561.method_43470("搜索物品名称"));
        this.method_37063(this.searchBox);
        this.method_48265(this.searchBox);

        this.searchButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("搜索"), button -> this.runSearch())
            .method_46434(left + panelWidth - 64, searchY, 64, 20)
            .method_46431());

        this.allButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("全部"), button -> this.setType(""))
            .method_46434(left, buttonY, 58, 20)
            .method_46431());
        this.sellButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("出售"), button -> this.setType("SELL"))
            .method_46434(left + 64, buttonY, 58, 20)
            .method_46431());
        this.buyButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("收购"), button -> this.setType("BUY"))
            .method_46434(left + 128, buttonY, 58, 20)
            .method_46431());
        // Applies the current type to the new buttons, so a rebuilt screen still marks the active
        // filter.
        this.updateFilterButtons();
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // 257 = Enter, 335 = keypad Enter
        if (input.comp_4795() == 257 || input.comp_4795() == 335) {
            // Returns true even when runSearch does nothing, so these keys never reach the
            // superclass handler.
            this.runSearch();
            return true;
        }
        return super.method_25404(input);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // The coordinate text is tested before the port area, so the highlight wins if the two
        // regions ever overlap.
        class_2338 shopPos = this.coordinateAt(click.comp_4798(), click.comp_4799());
        if (shopPos != null) {
            SmcShopClient.highlightShop(shopPos);
            this.status = "已标记坐标：" + shopPos.method_10263() + ", " + shopPos.method_10264() + ", " + shopPos.method_10260();
            return true;
        }

        String port = this.portAt(click.comp_4798(), click.comp_4799());
        if (port != null) {
            class_310.method_1551().field_1774.method_1455(port);
            this.status = "已复制港口：" + port;
            return true;
        }
        return super.method_25402(click, doubled);
    }

    // Returns the shop position when the click lands on the coordinate text of a row.
    private class_2338 coordinateAt(double mouseX, double mouseY) {
        int panelWidth = Math.min(560, this.field_22789 - SIDE_PADDING * 2);
        int left = (this.field_22789 - panelWidth) / 2;
        int top = HEADER_HEIGHT;
        int bottom = this.field_22790 - SIDE_PADDING;
        if (mouseX < left || mouseX > left + panelWidth || mouseY < top || mouseY > bottom) {
            return null;
        }

        // Integer division picks the row: with scroll 2 and a click 110 pixels below the header,
        // 110/52 is 2, so row 4 is chosen; clicks below the last result fail the size check.
        int row = this.scroll + (int) (mouseY - top) / ROW_HEIGHT;
        if (row < 0 || row >= this.results.size()) {
            return null;
        }

        ShopResult result = this.results.get(row);
        int rowTop = top + (row - this.scroll) * ROW_HEIGHT;
        String ownerPrefix = result.owner() + " | ";
        String coordinate = result.x() + ", " + result.y() + ", " + result.z();
        // The coordinate starts after the owner prefix at the panel's middle, matching where
        // renderRow draws it, and its width is measured with the same font.
        int coordinateLeft = left + panelWidth / 2 + this.field_22793.method_1727(ownerPrefix);
        int coordinateRight = coordinateLeft + this.field_22793.method_1727(coordinate);
        // The band from rowTop+31 to rowTop+48 surrounds the coordinate text drawn at rowTop+34.
        if (mouseX < coordinateLeft || mouseX > coordinateRight || mouseY < rowTop + 31 || mouseY > rowTop + 48) {
            return null;
        }
        return new class_2338(result.x(), result.y(), result.z());
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // With 10 results and 4 visible rows, maxScroll is 6; fewer results than rows gives 0.
        int maxScroll = Math.max(0, this.results.size() - this.visibleRows());
        // Moves exactly one row per wheel event whatever its magnitude; a positive vertical amount
        // moves toward earlier rows.
        this.scroll = Math.max(0, Math.min(maxScroll, this.scroll - (int) Math.signum(verticalAmount)));
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        int panelWidth = Math.min(560, this.field_22789 - SIDE_PADDING * 2);
        int left = (this.field_22789 - panelWidth) / 2;

        context.method_27534(this.field_22793, class_2561.method_43470("SIMCShop"), this.field_22789 / 2, 10, 0xFFF4A340);
        // The status text shares the filter button line, starting just right of the third button,
        // which ends at left+186.
        context.method_25303(this.field_22793, this.status, left + 198, 58, 0xFFD8D8D8);

        int top = HEADER_HEIGHT;
        int bottom = this.field_22790 - SIDE_PADDING;
        // Row drawing is bracketed by this call with the list bounds and the method_44380 call
        // after it, so the extra partial row stops at the bottom edge.
        context.method_44379(left, top, left + panelWidth, bottom);
        if (this.results.isEmpty()) {
            context.method_25300(this.field_22793, this.loading ? "查询中..." : "暂无结果", this.field_22789 / 2, top + 28, 0xFFBDBDBD);
        } else {
            // One row beyond visibleRows is drawn to fill the space left over by integer division.
            int end = Math.min(this.results.size(), this.scroll + this.visibleRows() + 1);
            for (int i = this.scroll; i < end; i++) {
                this.renderRow(context, this.results.get(i), left, top + (i - this.scroll) * ROW_HEIGHT, panelWidth);
            }
        }
        context.method_44380();
    }

    private void renderRow(class_332 context, ShopResult result, int x, int y, int width) {
        // Sell rows get a warm fill and orange accent bar, other rows a blue pair; the accent also
        // colours the type and price line.
        int fill = result.isSell() ? 0xAA2B2119 : 0xAA192429;
        int accent = result.isSell() ? 0xFFF4A340 : 0xFF62C7D8;
        context.method_25294(x, y, x + width, y + ROW_HEIGHT - 3, fill);
        context.method_25294(x, y, x + 3, y + ROW_HEIGHT - 3, accent);

        String priceText = "$" + SmcShopClient.trimPrice(result.price());
        // An amount of zero shows a text label instead of "x0".
        String amountText = result.amount() == 0 ? "缺货" : "x" + result.amount();
        String coordinateText = result.x() + ", " + result.y() + ", " + result.z();
        context.method_25303(this.field_22793, result.item(), x + 10, y + 6, 0xFFFFFFFF);
        context.method_25303(this.field_22793, result.typeLabel() + " " + priceText + " " + amountText, x + 10, y + 20, accent);
        String ownerPrefix = result.owner() + " | ";
        context.method_25303(this.field_22793, ownerPrefix, x + width / 2, y + 34, 0xFFD8D8D8);
        context.method_25303(this.field_22793, coordinateText, x + width / 2 + this.field_22793.method_1727(ownerPrefix), y + 34, 0xFFFFD27A);

        // The port block is centred 34 pixels from the right edge, inside the range portAt
        // accepts, from 72 to 4 pixels from the edge.
        if (!result.nearestPort().isBlank()) {
            int copyX = x + width - 34;
            context.method_27534(this.field_22793, class_2561.method_43470("复制港口"), copyX, y + 4, 0xFF62C7D8);
            context.method_27534(this.field_22793, class_2561.method_43470(result.nearestPort()), copyX, y + 18, 0xFFB7EAF0);
            context.method_27534(this.field_22793, class_2561.method_43470("[" + result.nearestPortDistance() + "m]"), copyX, y + 32, 0xFF9FD6DC);
        }
    }

    // Returns the nearest port name when the click lands on the copy area at the right of a row.
    private String portAt(double mouseX, double mouseY) {
        int panelWidth = Math.min(560, this.field_22789 - SIDE_PADDING * 2);
        int left = (this.field_22789 - panelWidth) / 2;
        int right = left + panelWidth;
        int top = HEADER_HEIGHT;
        int bottom = this.field_22790 - SIDE_PADDING;
        if (mouseX < left || mouseX > right || mouseY < top || mouseY > bottom) {
            return null;
        }

        // Same row arithmetic as coordinateAt; rows without a port are rejected before the
        // horizontal check.
        int row = this.scroll + (int) (mouseY - top) / ROW_HEIGHT;
        if (row < 0 || row >= this.results.size()) {
            return null;
        }

        ShopResult result = this.results.get(row);
        if (result.nearestPort().isBlank()) {
            return null;
        }

        int rowTop = top + (row - this.scroll) * ROW_HEIGHT;
        int buttonLeft = right - 72;
        int buttonRight = right - 4;
        if (mouseX < buttonLeft || mouseX > buttonRight || mouseY < rowTop + 2 || mouseY > rowTop + 47) {
            return null;
        }
        return result.nearestPort();
    }

    private void setType(String type) {
        this.type = type;
        this.scroll = 0;
        this.updateFilterButtons();
        // The query reruns only if the box has text; while a query is in flight runSearch returns
        // early, so the new filter waits for the next search.
        if (!this.searchBox.method_1882().isBlank()) {
            this.runSearch();
        }
    }

    private void updateFilterButtons() {
        if (this.allButton == null) {
            return;
        }
        // field_22763 is false only on the button matching the current type, since type is only
        // ever "", "SELL" or "BUY".
        this.allButton.field_22763 = !this.type.isBlank();
        this.sellButton.field_22763 = !"SELL".equals(this.type);
        this.buyButton.field_22763 = !"BUY".equals(this.type);
    }

    private void runSearch() {
        String item = this.searchBox.method_1882().trim();
        if (item.isBlank() || this.loading) {
            return;
        }

        this.loading = true;
        this.status = "正在查询 " + item;
        // Clearing the rows at once makes the list show the loading text, and disabling
        // searchButton blocks repeat submissions.
        this.results = List.of();
        this.scroll = 0;
        this.searchButton.field_22763 = false;
        // The limit 120 is passed through to queryShops; the completion handler does all its
        // screen updates inside class_310.method_1551().execute.
        SmcShopClient.queryShops(item, this.type, 120).whenComplete((shops, error) ->
            class_310.method_1551().execute(() -> {
                this.loading = false;
                this.searchButton.field_22763 = true;
                // loading and the button are reset before this check, so both the failure and
                // success paths re-enable searching.
                if (error != null) {
                    this.status = "查询失败，请稍后再试";
                    this.results = List.of();
                    return;
                }
                this.results = shops;
                // The message uses the trimmed query captured before dispatch, even if the box has
                // changed since.
                this.status = item + " 找到 " + shops.size() + " 家商店，点击坐标高亮";
            })
        );
    }

    private int visibleRows() {
        // Never below 1: a 300-high window gives (300-78-18)/52, which is 3 rows, and a very short
        // window still gives 1.
        return Math.max(1, (this.field_22790 - HEADER_HEIGHT - SIDE_PADDING) / ROW_HEIGHT);
    }
}
