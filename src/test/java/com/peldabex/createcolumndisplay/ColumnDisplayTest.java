/*
 * Exercises the column mode end to end. Each test starts from fresh client and server levels with
 * the board built on the server, sets the mode through the board's scroll option, then acts by
 * hand, by Display Link, by saving and loading, or by rendering. The result is read back through
 * small helpers: a column is one character taken from each row, and a click turns a column index
 * into a hit x. The loaded connection and the client option are shared static state, so
 * @BeforeEach resets both, since some tests swap the connection or turn the option off.
 */
package com.peldabex.createcolumndisplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.peldabex.createcolumndisplay.config.ClientConfiguration;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.equipment.clipboard.ClipboardEntry;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlockEntity;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkScreen;
import com.simibubi.create.content.redstone.displayLink.target.DisplayBoardTarget;
import com.simibubi.create.content.trains.display.FlapDisplayBlock;
import com.simibubi.create.content.trains.display.FlapDisplayBlockEntity;
import com.simibubi.create.content.trains.display.FlapDisplayRenderer;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollOptionBehaviour;

import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mod's jobs, loaded as NeoForge loads it, on a board of 3 by 2 blocks: 13 columns, 4 rows. */
class ColumnDisplayTest {
    /**
     * Positions are relative to this: at(level, x, y) goes x blocks east, the width direction of a
     * north-facing board, and y blocks down.
     */
    private static final BlockPos ORIGIN = new BlockPos(0, 65, 0);
    /**
     * Knows no channels, so ServerPresence treats the server as lacking the mod; tests switch to
     * it to see the mod stand down.
     */
    private static final ClientPacketListener VANILLA_SERVER = new ClientPacketListener(Set.of());
    /**
     * Set once by load and put back before each test, since several tests swap the connection.
     */
    private static ClientPacketListener moddedServer;
    private Level client;
    private Level server;
    private FlapDisplayBlockEntity board;
    private ScrollOptionBehaviour<?> option;

    @BeforeAll
    static void load() throws Exception {
        // Runs once for the class; the connection Minecraft holds afterwards is the one
        // ServerPresence accepts.
        StandInLoader.load();
        moddedServer = Minecraft.getInstance().getConnection();
    }

    @BeforeEach
    void newWorld() {
        client = new Level(true, null);
        // The server level is given the client level, and tests read the server-built board from
        // both, as at(client, 0, 0) does.
        server = new Level(false, client);
        Minecraft.getInstance().level = client;
        Minecraft.getInstance().connection = moddedServer;
        // Reset because one test turns the option off while the rendering test expects it on.
        ClientConfiguration.ROTATE_COLUMN_TEXTURE.set(true);
        board = Main.buildBoard(server, ORIGIN, Direction.NORTH, 3, 2);
        // At speed 0, writing by hand or by link does nothing, as two tests show, so the board
        // starts turning.
        board.setSpeed(32);
        // The controller's mode option: value 0 is LINE, 1 is COLUMN.
        option = Main.modeOption(board);
    }

    @Test
    void loadingRegistersThePresenceChannelAndTheClientConfig() {
        var channel = StandInLoader.CHANNELS.get(ResourceLocation.fromNamespaceAndPath(CreateColumnDisplay.MODID, "server_presence"));
        var config = container().configs().getFirst();
        // The channel is version 1 and marked optional; the first config is of CLIENT type with
        // the given file name and spec.
        assertEquals(List.of("1", true, "CLIENT", "create_column_display-client.toml", ClientConfiguration.SPEC),
                List.of(channel.version(), channel.isOptional(), config.type().name(), config.fileName(), config.spec()));
        var value = config.spec().getValues().getFirst();
        assertEquals(List.of("rotate_column_texture", true, "Rotate Column Texture"),
                List.of(value.getPath(), value.getDefault(), Component.translatable(value.getTranslation()).getString()));
    }

    @Test
    void clientSetupChecksTheServerAndRegistersTheConfigScreen() {
        // Supported only while the connection is the loaded one; a vanilla connection or none is
        // not.
        assertTrue(ServerPresence.isSupported());
        Minecraft.getInstance().connection = VANILLA_SERVER;
        assertFalse(ServerPresence.isSupported());
        Minecraft.getInstance().connection = null;
        assertFalse(ServerPresence.isSupported());
        assertTrue(container().getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container(), null) instanceof ConfigurationScreen);
    }

    @Test
    void settingTheModeSwitchesTheWholeBoardAndBlanksItsRows() {
        // Text and a manual flag on row 0 show that a mode change clears both.
        write(0, "HELLO");
        board.manualLines[0] = true;
        server.sentUpdates.clear();
        // Set from a lower block that is not the controller, and with 5, past COLUMN's 1; the
        // whole board still lands on COLUMN.
        Main.modeOption(at(server, 2, 1)).setValue(5);
        assertEquals(List.of(BoardWritingMode.COLUMN, BoardWritingMode.COLUMN), List.of(cached(board), cached(at(server, 2, 0))));
        assertEquals(List.of("", "", "", ""), rows(board));
        assertFalse(board.manualLines[0]);
        // Only the controller at ORIGIN sends an update, once for the whole change.
        assertEquals(List.of(ORIGIN), server.sentUpdates);
        assertEquals(List.of("Writing Mode", "Column", true), List.of(option.getLabel().getString(),
                Component.translatable(option.get().getTranslationKey()).getString(), option.onlyVisibleWithWrench()));
    }

    @Test
    void modeOptionRules() {
        option.setValue(1);
        write(0, "KEEP");
        server.sentUpdates.clear();
        // Setting the current value again keeps the text and sends nothing.
        option.setValue(1);
        assertEquals(List.of("KEEP", true), List.of(rows(board).getFirst(), server.sentUpdates.isEmpty()));
        // An index below zero gives LINE, the first mode.
        option.setValue(-1);
        assertEquals(BoardWritingMode.LINE, option.get());
        // A one-block board to the west touches this one but faces east, so switching this board
        // to COLUMN leaves it on LINE.
        FlapDisplayBlockEntity facingEast = Main.buildBoard(server, ORIGIN.relative(Direction.WEST), Direction.EAST, 1, 1);
        option.setValue(1);
        assertEquals(BoardWritingMode.LINE, cached(facingEast));

        var box = (ValueBoxTransform.Sided) option.slotPositioning;
        // The option's box shows on the north and south sides only, not on the east side or the
        // top.
        assertEquals(List.of(true, true, false, false), List.of(Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.UP)
                .stream().map(side -> box.fromSide(side).shouldRender(board.getBlockState())).toList());
        ScrollOptionBehaviour<?> onClient = Main.modeOption(at(client, 0, 0));
        // On the client the option is active only while the server has the mod.
        assertTrue(onClient.isActive());
        Minecraft.getInstance().connection = VANILLA_SERVER;
        assertFalse(onClient.isActive());
    }

    @Test
    void iconsDrawTheirOwnCellOfTheAtlas() {
        GuiGraphics graphics = new GuiGraphics();
        BoardWritingMode.LINE.getIcon().render(graphics, 0, 0);
        BoardWritingMode.COLUMN.getIcon().render(graphics, 0, 0);
        // LINE blits from u 0 and COLUMN from u 16 on a 32-wide texture, so the icons are two
        // 16-pixel cells side by side.
        assertEquals(List.of(0F, 16F, 32), List.of(graphics.blits.getFirst().u(), graphics.blits.getLast().u(), graphics.blits.getLast().textureWidth()));
        var buffers = new MultiBufferSource.BufferSource();
        BoardWritingMode.COLUMN.getIcon().render(new PoseStack(), buffers, 0xFFFFFF);
        // In the world the COLUMN icon spans u 0.5 to 1.0, the right half, the same cell as its
        // blit.
        assertEquals(List.of("0.5 15728880", "0.5 15728880", "1.0 15728880", "1.0 15728880"),
                buffers.buffers.values().iterator().next().vertices.stream().map(vertex -> vertex.u + " " + vertex.light).toList());
    }

    @Test
    void theModeIsSavedAndSpreadToBlocksWithout() {
        option.setValue(1);
        var saved = new CompoundTag();
        board.write(saved, null, false);
        assertEquals("COLUMN", saved.getString("CreateColumnDisplayMode"));
        FlapDisplayBlockEntity legacy = at(server, 1, 1);
        // A tag without the key reads as LINE, and the next lazy tick brings the block to the
        // board's COLUMN.
        legacy.read(new CompoundTag(), null, false);
        assertEquals(BoardWritingMode.LINE, cached(legacy));
        legacy.lazyTick();
        assertEquals(BoardWritingMode.COLUMN, cached(legacy));

        var unknown = new CompoundTag();
        unknown.putString("CreateColumnDisplayMode", "DIAGONAL");
        // A name that is not a mode reads as LINE and the lazy tick leaves it so; only the change
        // of the board's shape below brings it back.
        legacy.read(unknown, null, false);
        legacy.lazyTick();
        assertEquals(BoardWritingMode.LINE, cached(legacy));
        // A block placed east of the top row widens the board to 4 blocks; the controller's status
        // update gives it and the LINE block COLUMN.
        server.setBlock(ORIGIN.relative(Direction.EAST, 3), board.getBlockState(), 3);
        board.updateControllerStatus();
        assertEquals(List.of(BoardWritingMode.COLUMN, BoardWritingMode.COLUMN), List.of(cached(legacy), cached(at(server, 3, 0))));
    }

    @Test
    void aNamedNameTagWritesTheClickedColumn() {
        option.setValue(1);
        // Column 2 gets A and B down its first two rows, and the remaining rows stay blank.
        assertEquals(ItemInteractionResult.SUCCESS, click(server, ORIGIN, nameTag("AB"), 2));
        assertEquals("AB  ", column(board, 2));
    }

    @Test
    void handWritingRules() {
        ItemStack clipboard = AllBlocks.CLIPBOARD.asStack();
        // In LINE mode a name tag is passed on to the block.
        assertEquals(PASS, click(server, ORIGIN, nameTag("LINE"), 2));
        option.setValue(1);
        assertEquals(ItemInteractionResult.SUCCESS, click(server, ORIGIN, clipboard, 2));
        clipboard.set(ClipboardEntry.LAST_VIEWED_PAGE, List.of(new ClipboardEntry(Component.literal("XY\n\nZ"))));
        // Only XY lands, down column 11; nothing after the line break shows, and column 12 stays
        // blank.
        click(server, ORIGIN, clipboard, 11);
        assertEquals(List.of("XY  ", "    "), List.of(column(board, 11), column(board, 12)));
        // Column 11's hit point is sent with a lower block's position, and the empty hand blanks
        // that same column.
        click(server, at(server, 1, 1).getBlockPos(), ItemStack.EMPTY, 11);
        assertEquals("    ", column(board, 11));

        Player sneaking = new Player();
        sneaking.setShiftKeyDown(true);
        assertEquals(PASS, ((FlapDisplayBlock) board.getBlockState().getBlock()).useItemOn(nameTag("S"), board.getBlockState(), server, ORIGIN, sneaking, null, null));
        assertEquals(PASS, click(server, ORIGIN, AllBlocks.DISPLAY_BOARD.asStack(), 2));
        // On the client the click succeeds but writes nothing: column 2 stays blank on both
        // levels, as checked below.
        assertEquals(ItemInteractionResult.SUCCESS, click(client, ORIGIN, nameTag("C"), 2));
        board.setSpeed(0);
        // With the board at speed 0 the click is passed on.
        assertEquals(PASS, click(server, ORIGIN, nameTag("N"), 2));
        assertEquals(List.of("    ", "    "), List.of(column(board, 2), column(at(client, 0, 0), 2)));

        FlapDisplayBlockEntity facingSouth = Main.buildBoard(server, new BlockPos(10, 65, 0), Direction.SOUTH, 3, 2);
        facingSouth.setSpeed(32);
        Main.modeOption(facingSouth).setValue(1);
        // Facing south the width runs west, so column 2 lies near the east edge of the block.
        click(server, facingSouth.getBlockPos(), nameTag("W"), 11 - 19.0 / 32);
        assertEquals("W   ", column(facingSouth, 2));
    }

    @Test
    void aDisplayLinkWritesItsTargetColumn() {
        option.setValue(1);
        DisplayBoardTarget target = new DisplayBoardTarget();
        var stats = target.provideStats(link());
        // In COLUMN mode the link sees the 13 columns as its rows and the 4 rows as each row's
        // width.
        assertEquals(List.of(13, 4), List.of(stats.maxRows(), stats.maxColumns()));
        target.acceptFlapText(5, List.of(List.of(Component.literal("AB"), Component.literal("C"))), link());
        // The two sections of the one line are joined, giving ABC, and written down column 5.
        assertEquals("ABC ", column(board, 5));

        List<String> before = rows(board);
        // Column 13 lies past the last one, 12, and at speed 0 nothing is written, so both calls
        // leave the rows as they were.
        target.acceptFlapText(13, List.of(List.of(Component.literal("OUT"))), link());
        board.setSpeed(0);
        target.acceptFlapText(6, List.of(List.of(Component.literal("SLOW"))), link());
        assertEquals(before, rows(board));
    }

    @Test
    void theDisplayLinkScreenNamesColumns() {
        DisplayLinkBlockEntity link = new DisplayLinkBlockEntity(ORIGIN.above(), ORIGIN);
        link.targetLine = 2;
        option.setValue(1);
        DisplayLinkScreen screen = new DisplayLinkScreen(link);
        screen.init();
        // The link's targetLine 2 shows one-based, as Column 3.
        assertEquals("Column 3", label(screen));
        screen.targetLineSelector.mouseScrolled(0, 0, 0, 1);
        assertEquals("Column 4", label(screen));

        option.setValue(0);
        screen.tick();
        // The tick follows the mode change, and the label shows 3, not 4: the scroll moved only
        // the selector, and the link still holds 2.
        assertEquals("Line 3", label(screen));
        option.setValue(1);
        screen.tick();
        assertEquals("Column 3", label(screen));
        Minecraft.getInstance().connection = VANILLA_SERVER;
        screen.init();
        // Against a vanilla server the screen keeps the line labels, though the board is COLUMN.
        assertEquals("Line 3", label(screen));
    }

    @Test
    void columnBoardsDrawTheirFrontTurnedWhileTheOptionIsOn() {
        assertTrue(render().isEmpty());
        option.setValue(1);
        // The first buffer holds the turned front; its first vertex has z above 1, just outside
        // the south face of this north-facing board.
        var front = render().getFirst().vertices;
        // From the bottom left to the bottom right: on an unturned front only u would change.
        assertEquals(List.of(0F, 0F, 1F, true), List.of(front.get(0).u, front.get(1).u, front.get(1).v, front.get(0).position.z > 1));
        ClientConfiguration.ROTATE_COLUMN_TEXTURE.set(false);
        assertTrue(render().isEmpty());
    }

    private static final ItemInteractionResult PASS = ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

    private static ModContainer container() {
        return ModList.get().getModContainerById(CreateColumnDisplay.MODID).orElseThrow();
    }

    private static FlapDisplayBlockEntity at(Level level, int x, int y) {
        return (FlapDisplayBlockEntity) level.getBlockEntity(ORIGIN.relative(Direction.EAST, x).below(y));
    }

    private static BoardWritingMode cached(FlapDisplayBlockEntity display) {
        return ((BoardWritingModeAccess) display).createColumnDisplay$getCachedBoardWritingMode();
    }

    private static ItemStack nameTag(String name) {
        ItemStack stack = new ItemStack(Items.NAME_TAG);
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        return stack;
    }

    private static ItemInteractionResult click(Level level, BlockPos pos, ItemStack stack, double column) {
        // A whole number is a column index turned into a world x measured from the board's west
        // edge: a 1.5-pixel margin, then 7 pixels per column taken at the centre, over 32 pixels
        // per block. Column 2 gives 19/32 and column 11 gives 82/32. Any other number is used as
        // the x itself.
        double x = column % 1 == 0 ? (1.5 + 7 * (column + 0.5)) / 32 : column;
        // The hit y is the block's middle and the hit z is the block's own z coordinate.
        BlockHitResult hit = new BlockHitResult(new Vec3(x, pos.getY() + 0.5, pos.getZ()));
        return ((FlapDisplayBlock) level.getBlockState(pos).getBlock()).useItemOn(stack, level.getBlockState(pos), level, pos, new Player(), InteractionHand.MAIN_HAND, hit);
    }

    private static String label(DisplayLinkScreen screen) {
        return screen.targetLineLabel.text.getString();
    }

    private DisplayLinkContext link() {
        // Each call makes a new link, placed above the board and aiming at ORIGIN.
        return new DisplayLinkContext(server, new DisplayLinkBlockEntity(ORIGIN.above(), ORIGIN));
    }

    private List<BufferBuilder> render() {
        var buffers = new MultiBufferSource.BufferSource();
        // Renders the client's copy of the controller with light and overlay 0.
        new FlapDisplayRenderer().renderSafe(at(client, 0, 0), 0, new PoseStack(), buffers, 0, 0);
        return List.copyOf(buffers.buffers.values());
    }

    private void write(int row, String text) {
        board.getLines().get(row).getSections().getFirst().setText(Component.literal(text));
    }

    private static List<String> rows(FlapDisplayBlockEntity display) {
        return display.getLines().stream().map(row -> row.getSections().getFirst().getText().getString()).toList();
    }

    private static String column(FlapDisplayBlockEntity display, int column) {
        // Takes the character at this column from each row, top to bottom, and uses a space for
        // rows too short to reach it, so a board of 4 rows always gives 4 characters.
        return rows(display).stream().map(row -> column < row.length() ? row.substring(column, column + 1) : " ").reduce("", String::concat);
    }
}
