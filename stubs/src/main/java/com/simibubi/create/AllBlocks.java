// Stand-in for Create's AllBlocks: blocks and their items.
package com.simibubi.create;

import com.simibubi.create.content.trains.display.FlapDisplayBlock;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class AllBlocks {
    public static final Entry DISPLAY_BOARD = new Entry(new FlapDisplayBlock(), new Item());
    /**
     * Create's clipboard has its own block and item classes; this stub uses plain ones.
     */
    public static final Entry CLIPBOARD = new Entry(new Block(), new Item());

    private AllBlocks() {
    }

    public record Entry(Block block, Item item) {
        public BlockState getDefaultState() {
            return block.defaultBlockState();
        }

        public boolean isIn(ItemStack stack) {
            return stack.getItem() == item;
        }

        public ItemStack asStack() {
            return new ItemStack(item);
        }
    }
}
